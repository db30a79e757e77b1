package player

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import org.robolectric.RuntimeEnvironment
import app.player.tracks.applyPlatformWorkaround
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.net.http.client.LocalBackend
import java.time.Duration
import java.util.Base64
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.PlayerFactory.Builders.buildLoadControl
import player.PlayerFactory.Builders.buildLoadErrorHandlingPolicy
import player.PlayerFactory.Builders.createTrackSelector
import player.PlayerFactory.Builders.outOfBandEitMessages
import player.model.ExoPlayerConfigSet
import player.model.LoadControlConfiguration
import player.model.createDataSourceFactory

/** The player as the app builds it (PlayerFactory's media item, sources, policy and track selector). */
@RunWith(RobolectricTestRunner::class)
class PlayerFactoryTest {
    @get:Rule
    val backend = LocalBackend()

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun eit(id: Int) = Base64.getEncoder().encodeToString("EVENTID=${id.toString(16)},VERSION=1".toByteArray())

    private val vodMpd = """<?xml version="1.0"?>
        <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT10S">
          <Period id="p0" start="PT0S">
            <EventStream schemeIdUri="urn:de:dtag:eit:2017" timescale="1000">
              <Event presentationTime="9000" duration="1000" id="2" messageData="${eit(2)}"/>
              <Event presentationTime="1000" duration="1000" id="1" messageData="${eit(1)}"/>
              <Event presentationTime="5000" duration="1000" id="1" messageData="${eit(1)}"/>
            </EventStream>
            <AdaptationSet id="0" contentType="video" mimeType="video/mp4">
              <Representation id="hd" bandwidth="3000000" width="1280" height="720" codecs="avc1.4d401f"/>
              <Representation id="uhd" bandwidth="15000000" width="3840" height="2160" codecs="hvc1"/>
            </AdaptationSet>
            <AdaptationSet id="1" contentType="audio" mimeType="audio/mp4" lang="de">
              <Representation id="a-de" bandwidth="128000" codecs="mp4a.40.2"/>
            </AdaptationSet>
          </Period>
        </MPD>"""

    private fun player(config: ExoPlayerConfigSet = PlayerFactory.getConfiguration()): ExoPlayer {
        val sources = PlayerFactory.createMediaSourceFactory(
            context, createDataSourceFactory(), createDataSourceFactory(), config.buildLoadErrorHandlingPolicy(), null,
        )
        return ExoPlayer.Builder(context)
            .setMediaSourceFactory(sources)
            .setTrackSelector(config.createTrackSelector(context))
            .setLoadControl(config.buildLoadControl())
            .applyPlatformWorkaround()
            .build()
    }

    /** Runs the main looper (and its clock) until [done], while the manifest loads on its own thread. */
    private fun runUntil(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun vodRequestLoadsPlaysSeeksAndEnds() {
        backend.server.enqueue(MockResponse.Builder().body(vodMpd).build())
        val uri = Uri.parse(backend.server.url("/vod/movie.mpd").toString())
        val states = mutableListOf<Int>()
        val player = player()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) { states += playbackState }
        })
        player.setMediaItem(PlayerFactory.buildMediaItem(uri, Uri.parse("https://license.invalid/wv"), TVServiceType.VOD, PlayerFactory.getConfiguration(), MediaMetaData(), null))
        player.prepare()
        player.playWhenReady = true
        runUntil { player.playbackState == Player.STATE_READY }

        assertTrue(player.isPlaying)
        assertEquals(10_000L, player.duration)
        assertEquals("uhd", player.videoFormat?.id)
        assertEquals("de", player.audioFormat?.language)

        val start = player.currentPosition
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(start + 4_000L, player.currentPosition)
        player.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(start + 4_000L, player.currentPosition)

        player.seekTo(9_000)
        player.play()
        runUntil { player.playbackState == Player.STATE_ENDED }
        assertEquals(10_000L, player.currentPosition)
        assertEquals(listOf(Player.STATE_BUFFERING, Player.STATE_READY, Player.STATE_BUFFERING, Player.STATE_READY, Player.STATE_ENDED), states)
    }

    @Test
    fun manifestErrorsAreRetriedByTheAppPolicyThenReported() {
        repeat(4) { backend.server.enqueue(MockResponse.Builder().code(404).build()) }
        var failure: PlaybackException? = null
        val player = player()
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) { failure = error }
        })
        player.setMediaItem(PlayerFactory.buildMediaItem(Uri.parse(backend.server.url("/live/missing.mpd").toString()), null, TVServiceType.LIVETV, PlayerFactory.getConfiguration(), null, null))
        player.prepare()
        runUntil { failure != null }

        // The first load and the three retries of the app's load error policy.
        assertEquals(4, backend.server.requestCount)
        assertEquals(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, failure!!.errorCode)
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }

    @Test
    fun mediaItemsManifestEventsAndLoadControlFollowTheConfiguration() {
        val config = PlayerFactory.getConfiguration()
        val uri = Uri.parse("https://cdn.invalid/channel.mpd")
        val live = PlayerFactory.buildMediaItem(uri, Uri.parse("https://license.invalid/wv"), TVServiceType.LIVETV, config, null, null)
        val vod = PlayerFactory.buildMediaItem(uri, null, TVServiceType.VOD, config, null, null)
        assertEquals("application/dash+xml", vod.localConfiguration?.mimeType)
        assertEquals(C.WIDEVINE_UUID, live.localConfiguration?.drmConfiguration?.scheme)
        assertEquals("https://license.invalid/wv", live.localConfiguration?.drmConfiguration?.licenseUri.toString())
        // Only live TV gets the live offset configuration.
        assertTrue(live.liveConfiguration !== androidx.media3.common.MediaItem.LiveConfiguration.UNSET)
        assertTrue(vod.liveConfiguration === androidx.media3.common.MediaItem.LiveConfiguration.UNSET)

        // EIT events: one per event id, in start order, times in milliseconds.
        backend.server.enqueue(MockResponse.Builder().body(vodMpd).build())
        val events = with(PlayerFactory) { loadManifest(Uri.parse(backend.server.url("/vod/movie.mpd").toString()))!!.outOfBandEitMessages()!! }
        assertEquals(listOf(1 to 1_000L, 2 to 9_000L), events.map { it.eitTable.eventId to it.startTimeMs })
        // A manifest that can't be had is null.
        backend.server.enqueue(MockResponse.Builder().code(500).build())
        assertNull(PlayerFactory.loadManifest(Uri.parse(backend.server.url("/gone.mpd").toString())))

        // A rejected buffer configuration falls back to the load control's own defaults.
        val bad = ExoPlayerConfigSet(loadControl = LoadControlConfiguration(minBufferMs = 1_000, maxBufferMs = 500))
        val fallback = bad.buildLoadControl() as DefaultLoadControl
        assertEquals(50_000, fallback.minBufferMs)
        assertEquals(2_500, (config.buildLoadControl() as DefaultLoadControl).bufferForPlaybackMs)
    }
}
