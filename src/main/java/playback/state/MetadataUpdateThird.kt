package playback.state

// Media metadata with tealium
internal class MetadataUpdateThird constructor(
        private val mediaItemChange : MediaItemChange
) : (PlaybackStateData) -> PlaybackStateData {

    /**
     * Without metadata, audio, resolution, season, subtitles and VOD resource become null instead
     * of kept. The trailer flag falls back to false, and the programme start time is always
     * copied.
     */
    override fun invoke(it : PlaybackStateData) =
        it.copy(
            currentAudio = mediaItemChange.mediaMetadata?.tealiumLanguage,
            launchIsTrailer = mediaItemChange.mediaMetadata?.tealiumIsTrailer ?: false,
            playbackProgrammeStartTime = mediaItemChange.instantRestartProgramStartTime,
            currentResolution = mediaItemChange.mediaMetadata?.contentResolution,
            currentSeason = mediaItemChange.mediaMetadata?.tealiumSeasonId,
            currentSubtitles = mediaItemChange.mediaMetadata?.tealiumSubtitles,
            currentVODPlayerResource = mediaItemChange.mediaMetadata?.tealiumVODPlayerResource
        )

}
