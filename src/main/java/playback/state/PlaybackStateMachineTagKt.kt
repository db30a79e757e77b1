/*
 * Tags every PlaybackTracker with the constant "PlaybackStateMachine", which differs from the
 * class name.
 */
package playback.state

fun PlaybackTracker.tag() = "PlaybackStateMachine"
