/*
 * Tags CustomValues.MediaMetadataChange, imported as PlaybackState2, with the constant
 * "MediaMetadataChangedAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.MediaMetadataChange.tag() = "MediaMetadataChangedAction"
