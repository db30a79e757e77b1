package playback.state

/**
 * Label text differs from the receiver name and is not derived from it.
 */
fun PlaybackState2.BlackScreeningAtHome.tag() = "BlackScreeningStateAction"
