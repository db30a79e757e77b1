package playback.state

/**
 * Fixed label that differs from the receiver type name and survives renaming it.
 */
fun PlaybackState2.PlayerError.tag() = "PlayerErrorAction"
