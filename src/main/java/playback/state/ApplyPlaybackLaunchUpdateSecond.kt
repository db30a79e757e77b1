/*
 * Turns a playback state into a copy whose launchReason is unwrapped from the given
 * PlaybackLaunch's playbackLaunchReason field.
 */
package playback.state

import playback.CustomValues.PlaybackLaunch

// playback launch
// Playback launch reason
internal class ApplyPlaybackLaunchUpdateSecond constructor(private val playbackLaunch : PlaybackLaunch) : (PlaybackStateData) -> PlaybackStateData {

    override fun invoke(it : PlaybackStateData) =
        it.copy(
            launchReason = playbackLaunch.playbackLaunchReason
        )

}
