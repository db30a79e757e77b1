/*
 * Defines the log tag and monitoring context name for PlayerModule.
 */
package app.playback.state

val PlayerModule.Companion.TAG: String
    get() = "PlayerModule"
