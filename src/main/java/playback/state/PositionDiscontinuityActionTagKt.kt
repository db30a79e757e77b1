/*
 * Tags CustomValues.PositionDiscontinuity, imported as PlaybackState2, with the constant
 * "PositionDiscontinuityAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.PositionDiscontinuity.tag() = "PositionDiscontinuityAction"
