package playback.state

import app.player.tracks.toLabel
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.systemmonitoring.SystemMonitoring.ContentInformationEvent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.MediaMetaData

@RunWith(RobolectricTestRunner::class)
class MediaMetaDataReportTest {
    @Test
    fun metadataSurvivesItsBundleAndIsReportedUnderThePlaybackSession() {
        val data = MediaMetaData(
            contentId = "ch-1", contentIsLive = true, contentPlaybackType = TVServiceType.LIVETV.toLabel(),
            contentProgram = "News", contentInstantRestartAllowed = false,
        )
        val restored = MediaMetaData(data.toBundle())
        assertEquals(data, restored)

        val session = PlaybackSessionId.generateSessionId()
        val observer = SystemMonitoringEvents.getEvents(ContentInformationEvent::class.java.simpleName)
            .ofType(ContentInformationEvent::class.java).filter { it.contentTransactionCode == session }.test()
        SystemMonitoringEvents.sendMediaMetaData(restored)
        observer.awaitCount(1)

        val event = observer.values().first()
        assertEquals(listOf("ch-1", "LTV", "News", session), listOf(event.contentId, event.contentPlaybackType, event.contentTvShow, event.contentTransactionCode))
        assertEquals(false, event.contentInstantRestartAllowed)
    }
}
