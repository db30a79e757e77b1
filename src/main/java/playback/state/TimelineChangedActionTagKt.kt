/*
 * Tags CustomValues.Reason, imported as PlaybackState2, with the constant "TimelineChangedAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.Reason.tag() = "TimelineChangedAction"
