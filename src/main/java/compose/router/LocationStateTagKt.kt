/*
 * Gives LocationState a fixed log tag for its verbose logging calls.
 */
package compose.router

val LocationState.Companion.TAG: String
    get() = "LocationState"
