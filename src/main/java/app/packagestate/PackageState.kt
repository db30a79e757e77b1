/*
 * Holds a package name together with an action string.
 */
package app.packagestate

data class PackageState(val packageName: String, val action: String)
