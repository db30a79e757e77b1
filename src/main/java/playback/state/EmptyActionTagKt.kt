package playback.state

/**
 * Stopped maps to a label that does not contain the type name.
 */
fun PlaybackState2.Stopped.tag() = "EmptyAction"
