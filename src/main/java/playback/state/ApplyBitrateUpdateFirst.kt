package playback.state

// Bitrate
internal class ApplyBitrateUpdateFirst constructor(private val bitrate : Bitrate) : (PlaybackStateData) -> PlaybackStateData {

    /**
     * Replaces currentBitrate with the new value; no averaging or history is kept here.
     */
    override fun invoke(it : PlaybackStateData) =
        it.copy(
            currentBitrate = bitrate.bitrate
        )

}
