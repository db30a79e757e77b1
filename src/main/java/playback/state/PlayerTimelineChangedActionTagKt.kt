/*
 * Tags CustomValues.TimedEvent, imported as PlaybackState2, with the constant
 * "PlayerTimelineChangedAction".
 */
package playback.state

import playback.CustomValues as PlaybackState2

fun PlaybackState2.TimedEvent.tag() = "PlayerTimelineChangedAction"
