/*
 * Tags CustomValues.PlayWhenReadyChange, imported as PlaybackState2, with the constant
 * "PlayWhenReadyChangedAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.PlayWhenReadyChange.tag() = "PlayWhenReadyChangedAction"
