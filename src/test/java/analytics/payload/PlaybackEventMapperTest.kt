package analytics.payload

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.systemmonitoring.SystemMonitoring
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackEventMapperTest {

    private fun event(type: SystemMonitoring.TealiumEventNames) = SystemMonitoring.PlaybackEvent(
        playbackType = type, eventSubType = SystemMonitoring.PlaybackEventSubType.Pause,
        avContentTitle = "", avPlayerSessionId = "p9", avPosition = 3, avPreviousEvent = SystemMonitoring.PlaybackEventSubType.Play,
        avDuration = Duration.ofSeconds(90), audioLanguage = "de",
        playingVisibility = SystemMonitoring.PlaybackEventPlayingVisibility.Standard, deviceSessionId = "s"
    )

    @Test
    fun aVodPlaybackEventWithoutContentIdsIsMappedFromTheEventAlone() {
        val (_, data) = PlaybackEventMapper(SystemMonitoringParameter()).apply(event(SystemMonitoring.TealiumEventNames.WatchVOD))
            .let { io.reactivex.rxjava3.core.Observable.wrap(it) }.blockingFirst()
        assertEquals(90_000L, data["AV_Duration"])
        assertEquals("p9", data["AV_PlayerSessionId"])
        assertEquals(SystemMonitoring.PlaybackEventSubType.Play.subType, data["AV_PreviousEvent"])
        assertEquals(SystemMonitoring.PlaybackEventSubType.Pause.subType, data["EventSubType"])
        assertEquals("de", data["Language"])
    }

    @Test
    fun otherEventNamesGiveNoPayload() {
        val out = io.reactivex.rxjava3.core.Observable.wrap(
            PlaybackEventMapper(SystemMonitoringParameter()).apply(event(SystemMonitoring.TealiumEventNames.PageDisplay))
        ).toList().blockingGet()
        assertTrue(out.isEmpty())
    }
}
