package playback.state

/**
 * Constant label that does not track the receiver's type name.
 */
fun PlaybackState2.Visibility.tag() = "ShowDetailPageAction"
