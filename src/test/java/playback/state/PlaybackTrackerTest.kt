package playback.state

import androidx.media3.common.Player
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.PlaybackEventSubType.*
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback.CustomValues as PlaybackState2

/** The player's actions, as its listeners dispatch them, become the playback events of a session. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTrackerTest {

    private val time = SystemMonitoring.PlaybackEventTime(1_000, 1_000, 0)

    private fun vod(action: PlaybackState2) = action.apply { activeService = TVServiceType.VOD }

    @Test
    fun aVodSessionIsReportedFromPlayThroughPauseRestrictionAndResumeToStop() {
        val events = Collections.synchronizedList(mutableListOf<SystemMonitoring.PlaybackEvent>())
        val subscription = SystemMonitoringEvents.getEvents("playback-tracker-test")
            .ofType(SystemMonitoring.PlaybackEvent::class.java)
            // A session that another test left open ends when this content arrives: only this session's events count.
            .filter { it.tealium_ContentId == "vod-1" }
            .subscribe { events += it }

        listOf(
            PlaybackState2.ContentStation(contentId = "vod-1"),
            PlaybackState2.PlaybackStateChange(Player.STATE_BUFFERING, null),
            PlaybackState2.IsPlayingChange(true, time),
            PlaybackState2.TimedEvent(time),
            PlaybackState2.StreamRestricted("geo"),
            PlaybackState2.PlayWhenReadyChange(false, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST, time),
            PlaybackState2.PlayWhenReadyChange(true, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST, time),
            PlaybackState2.IsPlayingChange(true, time),
            PlaybackState2.PlaybackStateChange(Player.STATE_ENDED, time),
            // The tracker handles each action when the next one arrives.
            PlaybackState2.Stopped(),
        ).forEach { PlaybackTracker.dispatch(vod(it)) }

        val deadline = System.currentTimeMillis() + 10_000
        while (events.size < 8 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        subscription.dispose()

        assertEquals(listOf(Play, BufferStart, Start, Heartbeat, StreamRestriction, Pause, Resume, Stop), events.map { it.eventSubType })
        assertEquals(setOf(SystemMonitoring.TealiumEventNames.WatchVOD), events.map { it.playbackType }.toSet())
        assertEquals("geo", events.single { it.eventSubType == StreamRestriction }.streamRestrictionReason)
        // One session: every event carries the session id that the Stop ends.
        assertEquals(1, events.map { it.avPlayerSessionId }.toSet().size)
    }
}
