/*
 * Gives ExternalAppsRoute a fixed tag, used as its container id prefix.
 */
package app.compose.ui

val ExternalAppsRoute.Companion.TAG: String
    get() = "ExternalApps"
