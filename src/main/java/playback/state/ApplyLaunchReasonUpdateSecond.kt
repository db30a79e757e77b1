/*
 * Turns a playback state into a copy whose launchReason is the PlaybackLaunchReason given at
 * construction, stored as is.
 */
package playback.state

import de.meldalio.android.compose.intents.PlaybackLaunchReason

// Launch
internal class ApplyLaunchReasonUpdateSecond constructor(private val launchReason : PlaybackLaunchReason) : (PlaybackStateData) -> PlaybackStateData {

    override fun invoke(it : PlaybackStateData) =
        it.copy(
            launchReason = launchReason
        )

}
