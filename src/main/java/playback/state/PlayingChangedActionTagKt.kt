/*
 * Tags CustomValues.IsPlayingChange, imported as PlaybackState2, with the constant
 * "PlayingChangedAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.IsPlayingChange.tag() = "PlayingChangedAction"
