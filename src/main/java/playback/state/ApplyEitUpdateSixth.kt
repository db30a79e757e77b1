package playback.state

// Playback EIT
internal class ApplyEitUpdateSixth constructor(private val eitContent: EitContent) : ((PlaybackStateData) -> PlaybackStateData) {

    /**
     * All four EIT fields are replaced together, so they always describe the same event.
     */
    override fun invoke(it: PlaybackStateData) = it.copy(
            eitEventId = eitContent.dvbEventId,
            eitMessage = eitContent.eitEventMessage,
            eitStationId = eitContent.stationId,
            dvbShortGuid = eitContent.shortGuid
    )

}
