/*
 * Tags every PlaybackState3.IdleState with the constant "IdleState", matching the type's own name.
 */
package playback.state

fun PlaybackState3.IdleState.tag() = "IdleState"
