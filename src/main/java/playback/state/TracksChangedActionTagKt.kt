/*
 * Tags CustomValues.TrackSelection, imported as PlaybackState2, with the constant
 * "TracksChangedAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.TrackSelection.tag() = "TracksChangedAction"
