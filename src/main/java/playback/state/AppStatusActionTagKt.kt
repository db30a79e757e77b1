package playback.state

/**
 * Returns the same string for every Foreground value, whatever its contents.
 */
fun PlaybackState2.Foreground.tag() = "AppStatusAction"
