package playback.state

/**
 * Constant label for this subtype, unaffected if the subtype is renamed.
 */
fun PlaybackState2.IsPlayingChange.tag() = "PlayingChangedAction"
