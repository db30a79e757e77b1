package playback.state

/**
 * Constant label that does not follow the receiver type's name.
 */
fun PlaybackState2.MediaItemChange.tag() = "MediaItemTransitionAction"
