package playback.state

/**
 * Returns a fixed string regardless of the PlaybackLaunch value it is called on.
 */
fun PlaybackState2.PlaybackLaunch.tag() = "LaunchReasonAction"
