package playback.state

/**
 * Returns a fixed string independent of any PositionDiscontinuity instance's values.
 */
fun PlaybackState2.PositionDiscontinuity.tag() = "PositionDiscontinuityAction"
