/*
 * Gives Location a fixed log tag, used when copy() logs verbosely.
 */
package compose.router

val Location.Companion.TAG: String
    get() = "Location"
