package playback.state

/**
 * Fixed string for every Locked value, independent of renaming the type.
 */
fun PlaybackState2.Locked.tag() = "StreamLockStateChangedAction"
