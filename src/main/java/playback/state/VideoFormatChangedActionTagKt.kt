package playback.state

/**
 * Returns the same string for every Bitrate value, regardless of its contents.
 */
fun PlaybackState2.Bitrate.tag() = "VideoFormatChangedAction"
