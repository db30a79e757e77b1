/*
 * Gives every PlaybackState3.AVBufferStartState the fixed tag "AVBufferStartState", whatever its
 * fields hold.
 */
package playback.state

fun PlaybackState3.AVBufferStartState.tag() = "AVBufferStartState"
