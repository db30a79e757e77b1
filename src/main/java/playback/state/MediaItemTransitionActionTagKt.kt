/*
 * Tags CustomValues.MediaItemChange, imported as PlaybackState2, with the constant
 * "MediaItemTransitionAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.MediaItemChange.tag() = "MediaItemTransitionAction"
