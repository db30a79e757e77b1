package playback.state

/**
 * Label text differs from the receiver name and stays fixed regardless.
 */
fun PlaybackState2.Active.tag() = "UIStateChangedAction"
