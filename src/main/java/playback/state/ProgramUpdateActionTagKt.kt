/*
 * Tags CustomValues.EitContent, imported as PlaybackState2, with the constant
 * "ProgramUpdateAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.EitContent.tag() = "ProgramUpdateAction"
