/*
 * Tags every PlaybackState3.PlayingState with the constant "AVStartState", which differs from the
 * type's own name.
 */
package playback.state

fun PlaybackState3.PlayingState.tag() = "AVStartState"
