package playback.state

/**
 * Fixed string whose text differs from the MediaMetadataChange type name.
 */
fun PlaybackState2.MediaMetadataChange.tag() = "MediaMetadataChangedAction"
