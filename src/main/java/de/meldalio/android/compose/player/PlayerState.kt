/*
 * Lists the playback states a player can report, including an UNKNOWN state.
 */
package de.meldalio.android.compose.player

enum class PlayerState {
    UNKNOWN,
    IDLE,
    BUFFERING,
    READY,
    ENDED,
}
