package playback.state

/**
 * Constant label, independent of the receiver's name and its contents.
 */
fun PlaybackState2.BlackScreening.tag() = "BlackScreeningActiveAction"
