package player

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.Player
import androidx.media3.exoplayer.analytics.AnalyticsListener
import app.activity.MainNavigation
import app.navigation.layer.hostLayer
import app.storage.AndroidStorage
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.StartStreamPlaybackEventSubType.PLAYER_BUFFERING
import de.meldalio.systemmonitoring.SystemMonitoring.StartStreamPlaybackEventSubType.PLAYER_READY
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import java.time.Duration
import java.util.Collections
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main player layer's service, as RootComposable renders it: a tune plays the stream and its events are logged. */
@RunWith(RobolectricTestRunner::class)
class MainPlayerServiceTest {
    @get:Rule
    val backend = LocalBackend()

    private val context: Context = RuntimeEnvironment.getApplication()

    private val mpd = """<?xml version="1.0"?>
        <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT30S">
          <Period id="p0" start="PT0S">
            <AdaptationSet id="0" contentType="video" mimeType="video/mp4">
              <Representation id="hd" bandwidth="3000000" width="1280" height="720" codecs="avc1.4d401f"/>
            </AdaptationSet>
            <AdaptationSet id="1" contentType="audio" mimeType="audio/mp4" lang="de">
              <Representation id="a-de" bandwidth="128000" codecs="mp4a.40.2"/>
            </AdaptationSet>
          </Period>
        </MPD>"""

    private fun runUntil(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    private fun playerLayer(): MainPlayerService {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var service: MainPlayerService? = null
        hostLayer("mainPlayerLayer", -100, {
            MainPlayerService(it, context, AndroidStorage.create(context), MainNavigation(activity), null).also { service = it }
        })
        return service!!
    }

    private fun tuneVod(service: MainPlayerService) = service.tune(
        TuneData(vodUri = Uri.parse(backend.server.url("/vod/movie.mpd").toString()), activeService = TVServiceType.VOD)
    )

    @Test
    fun aTunePlaysTheStreamWithItsStatesLoggedUntilTheServiceStops() {
        val events = Collections.synchronizedList(mutableListOf<SystemMonitoring.StartStreamPlaybackEvent>())
        val start = SystemMonitoring.now() // the events replay from the process's start: other tests' players are left out
        val subscription = SystemMonitoringEvents.getEvents("main-player-service-test")
            .ofType(SystemMonitoring.StartStreamPlaybackEvent::class.java).filter { !it.timeStamp.isBefore(start) }
            .subscribe { events += it }
        backend.server.enqueue(MockResponse.Builder().body(mpd).build())
        val service = playerLayer()
        val player = tuneVod(service)
        runUntil { player.playbackState == Player.STATE_READY && events.any { it.subType == PLAYER_READY } }
        subscription.dispose()

        assertEquals(listOf(PLAYER_BUFFERING, PLAYER_READY), events.map { it.subType }.filter { it == PLAYER_BUFFERING || it == PLAYER_READY })
        assertTrue(player.isPlaying)
        assertSame(player, service.controlStore.player.value)
        assertEquals(30_000L, player.duration)
        service.stop()
        assertNull(service.controlStore.player.value)
    }

    @Test
    fun aVideoFormatChangeListsTheStreamsVideoTrackAsSelected() {
        backend.server.enqueue(MockResponse.Builder().body(mpd).build())
        val service = playerLayer()
        val player = tuneVod(service)
        runUntil { player.playbackState == Player.STATE_READY && player.videoFormat != null }
        val eventTime = AnalyticsListener.EventTime(0L, player.currentTimeline, 0, player.currentPosition)
        service.controller.holder.playbackEvents!!.onVideoInputFormatChanged(eventTime, player.videoFormat!!, null)

        val videoTracks = service.videoTracks.blockingFirst()
        assertEquals(listOf(true), videoTracks.map { it.selected })
        service.stop()
    }
}
