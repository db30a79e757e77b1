/*
 * Gives the LicenseCachingConfiguration companion a fixed string tag for the type.
 */
package app.config3

fun LicenseCachingConfiguration.Companion.getTag(): String =
    "LicenseCachingConfiguration"
