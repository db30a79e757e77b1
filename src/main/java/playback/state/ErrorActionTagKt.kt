package playback.state

/**
 * Constant label shared by every Error value, whatever it holds.
 */
fun PlaybackState2.Error.tag() = "ErrorAction"
