package playback.state

// Track selection
internal class ApplyTrackSelectionUpdateFirst constructor(private val trackSelection : TrackSelection) : (PlaybackStateData) -> PlaybackStateData {

    /**
     * Audio and subtitles are overwritten together, even when only one track changed.
     */
    override fun invoke(it : PlaybackStateData) =
        it.copy(
            currentAudio = trackSelection.audioTrackName,
            currentSubtitles = trackSelection.subtitlesTrackName
        )

}
