package playback.state

/**
 * Constant label, unaffected if PlayWhenReadyChange is renamed.
 */
fun PlaybackState2.PlayWhenReadyChange.tag() = "PlayWhenReadyChangedAction"
