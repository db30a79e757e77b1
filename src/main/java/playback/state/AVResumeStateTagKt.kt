/*
 * Tags every PlaybackState3.ResumingState with the constant "AVResumeState", whatever state data
 * it carries.
 */
package playback.state

fun PlaybackState3.ResumingState.tag() = "AVResumeState"
