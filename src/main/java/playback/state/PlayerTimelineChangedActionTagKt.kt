package playback.state

/**
 * Returns a constant string; the label does not follow the receiver type's name.
 */
fun PlaybackState2.TimedEvent.tag() = "PlayerTimelineChangedAction"
