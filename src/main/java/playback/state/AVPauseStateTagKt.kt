/*
 * Tags every PlaybackState3.PausedState with the constant "AVPauseState", which differs from the
 * type's own name.
 */
package playback.state

fun PlaybackState3.PausedState.tag() = "AVPauseState"
