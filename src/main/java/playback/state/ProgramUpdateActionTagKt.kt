package playback.state

/**
 * Returns the same fixed string for every EitContent value.
 */
fun PlaybackState2.EitContent.tag() = "ProgramUpdateAction"
