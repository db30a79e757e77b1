/*
 * Turns a playback state into a copy whose pinRedirectionData is the given string.
 */
package playback.state

internal class ApplyStringUpdateSixth constructor(private val stringValue: String) : (PlaybackStateData) -> PlaybackStateData {
    override fun invoke(it: PlaybackStateData) = it.copy(
            pinRedirectionData = stringValue
    )
}
