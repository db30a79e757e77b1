/*
 * Tags CustomValues.Bitrate, imported as PlaybackState2, with the constant
 * "VideoFormatChangedAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.Bitrate.tag() = "VideoFormatChangedAction"
