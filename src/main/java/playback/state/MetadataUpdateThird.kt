/*
 * Turns a playback state into a copy filled from a media item change: six fields come from its
 * metadata, instantRestartProgramStartTime straight from the change.
 */
package playback.state

import playback.CustomValues.MediaItemChange

// Media metadata with tealium
internal class MetadataUpdateThird constructor(
        private val mediaItemChange : MediaItemChange
) : (PlaybackStateData) -> PlaybackStateData {

    /**
     * With null mediaMetadata the five nullable fields become null and isTrailer falls back to
     * false, so earlier values are overwritten rather than kept.
     */
    override fun invoke(it : PlaybackStateData) =
        it.copy(
            audioLanguage = mediaItemChange.mediaMetadata?.tealiumLanguage,
            isTrailer = mediaItemChange.mediaMetadata?.tealiumIsTrailer ?: false,
            instantRestartProgramStartTime = mediaItemChange.instantRestartProgramStartTime,
            resolution = mediaItemChange.mediaMetadata?.contentResolution,
            seasonId = mediaItemChange.mediaMetadata?.tealiumSeasonId,
            subtitles = mediaItemChange.mediaMetadata?.tealiumSubtitles,
            vodPlayerResource = mediaItemChange.mediaMetadata?.tealiumVODPlayerResource
        )

}
