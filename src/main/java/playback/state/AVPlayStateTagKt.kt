/*
 * Tags every PlaybackState3.BufferingState with the constant "AVPlayState", which differs from the
 * type's own name.
 */
package playback.state

fun PlaybackState3.BufferingState.tag() = "AVPlayState"
