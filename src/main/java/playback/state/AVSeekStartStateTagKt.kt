/*
 * Tags every PlaybackState3.SeekingState with the constant "AVSeekStartState", which differs from
 * the type's own name.
 */
package playback.state

fun PlaybackState3.SeekingState.tag() = "AVSeekStartState"
