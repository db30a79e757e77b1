package playback.state

/**
 * Label text differs from the receiver name; renaming ContentStation leaves it unchanged.
 */
fun PlaybackState2.ContentStation.tag() = "PrefetchDataAction"
