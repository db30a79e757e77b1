/*
 * Tells whether a location check runs on leaving or on entering.
 */
package de.meldalio.android.compose.router

enum class LocationCheckPhase {
    Leave,
    Enter
}
