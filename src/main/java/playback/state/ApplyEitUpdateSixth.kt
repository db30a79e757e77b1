/*
 * Turns a playback state into a copy carrying four EIT fields from the given content: event id,
 * event message, station id and short GUID.
 */
package playback.state

import playback.CustomValues.EitContent

// Playback EIT
internal class ApplyEitUpdateSixth constructor(private val eitContent: EitContent) : ((PlaybackStateData) -> PlaybackStateData) {

    /**
     * dvbShortGuid is filled from shortGuid; the other three keep matching names.
     */
    override fun invoke(it: PlaybackStateData) = it.copy(
            dvbEventId = eitContent.dvbEventId,
            eitEventMessage = eitContent.eitEventMessage,
            stationId = eitContent.stationId,
            dvbShortGuid = eitContent.shortGuid
    )

}
