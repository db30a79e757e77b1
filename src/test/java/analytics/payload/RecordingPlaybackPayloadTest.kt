package analytics.payload

import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.cts.model.Program
import de.meldalio.tv.cts.model.Rating
import de.meldalio.tv.cts.model.npvr.RecordingState
import feeds.CategoriesData
import feeds.LogicalChannelData
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recording.ExtendedRecordingsList
import recording.RecordingListing
import recording.RecordingSeries
import recording.SingleRecordingItem

@RunWith(RobolectricTestRunner::class)
class RecordingPlaybackPayloadTest {

    @Test
    fun recordingPlaybackEventIsMappedToThePlayedRecordingsPayload() {
        fun at(millis: Long) = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC)
        val recording = SingleRecordingItem(
            id = "r1", recordingStatus = RecordingState.Recorded, startDateTime = at(1_000), endDateTime = at(9_000),
            recordingDuration = Duration.ofMinutes(30), playbackUrl = "",
            listing = RecordingListing(id = "l", guid = "g", startTime = at(2_000), endTime = at(8_000)),
            program = Program(title = "Show", guid = "epg-P42", tvSeasonNumber = 2,
                ratings = listOf(Rating("12", "other"), Rating("16", "telekom-age-rating-2020"))),
            series = RecordingSeries(id = "s", guid = "sg", title = "Series"),
        )
        val event = SystemMonitoring.PlaybackEvent(
            playbackType = SystemMonitoring.TealiumEventNames.WatchRecording, eventSubType = SystemMonitoring.PlaybackEventSubType.Play,
            avContentTitle = "", avPlayerSessionId = "p", avPosition = 7, avPreviousEvent = SystemMonitoring.PlaybackEventSubType.Start,
            tealium_ContentId = "r1", playingVisibility = SystemMonitoring.PlaybackEventPlayingVisibility.Standard, deviceSessionId = "s"
        )

        val data = RecordingEventMapper(mutableMapOf()).apply(event, ExtendedRecordingsList(listOf(recording)), LogicalChannelData.empty, CategoriesData()).second
        assertEquals("Show", data["AV_ContentTitle"])
        assertEquals("16", data["AgeRating"])
        assertEquals(2_000L, data["BroadcastProgramStart"])
        assertEquals(8_000L, data["BroadcastProgramEnd"])
        assertEquals(1_800_000L, data["ContentDuration"])
        assertEquals("EPG_P42", data["GenericContentId"])
        assertEquals("r1", data["RecordingId"])
        assertEquals("Series", data["SeriesName"])

        // another recording id: nothing of the recording is sent
        val other = RecordingEventMapper(mutableMapOf()).apply(event.copy(tealium_ContentId = "r2"), ExtendedRecordingsList(listOf(recording)), LogicalChannelData.empty, CategoriesData()).second
        assertEquals("EPG_null", other["GenericContentId"])
    }
}
