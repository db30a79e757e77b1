/*
 * Supplies the fixed tag for ContinueWatchingComponent's logs and navigation.
 */
package app.taltafen

val ContinueWatchingComponent.Companion.TAG: String
    get() = "ContinueWatchingComponent"
