/*
 * Turns a playback state into a copy whose bitrate takes the wrapped Bitrate's bitrate value.
 */
package playback.state

import playback.CustomValues.Bitrate

// Bitrate
internal class ApplyBitrateUpdateFirst constructor(private val bitrate : Bitrate) : (PlaybackStateData) -> PlaybackStateData {

    override fun invoke(it : PlaybackStateData) =
        it.copy(
            bitrate = bitrate.bitrate
        )

}
