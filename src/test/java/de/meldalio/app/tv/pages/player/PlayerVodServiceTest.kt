package de.meldalio.app.tv.pages.player

import androidx.appcompat.app.AppCompatActivity
import androidx.activity.compose.ComposeHostView
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.hostLayer
import app.navigation.layer.idleUntil
import app.playback.state.MaxiPlayerVodMetadata
import app.playback.state.PlaybackFinishedDataVod
import app.storage.AndroidStorage
import app.activity.MainNavigation
import app.base.BaseModule
import de.meldalio.module.BaseModulePhase
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.tv.vod.model.tvhs.VodFeatureType
import display.capabilities.DisplayCapabilities
import io.reactivex.rxjava3.subjects.PublishSubject
import android.os.Looper
import java.time.Duration
import java.util.Collections
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.After
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.MainPlayerService
import media.session.MediaSessionPlaybackData
import player.getMainPlayerService
import tv.theme.TVBackgrounds

/** The VOD player page's service over the main player layer: it plays the asset it is given and reports its end. */
@RunWith(RobolectricTestRunner::class)
class PlayerVodServiceTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server
    private val dispose = PublishSubject.create<Unit>()
    private var host: ComposeHostView? = null

    private val mpd = """<?xml version="1.0"?>
        <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT30S">
          <Period id="p0" start="PT0S">
            <AdaptationSet id="0" contentType="video" mimeType="video/mp4">
              <Representation id="sd" bandwidth="1000000" width="720" height="576" codecs="avc1.4d401f"/>
            </AdaptationSet>
          </Period>
        </MPD>"""

    @Before
    fun backendAnswers() {
        registerSignedOutContexts()
        val answers = mapOf(
            "/vod/player" to """{"${'$'}type":"vodplayer","content":{"lanes":[],
                "metadata":{"title":"Der Film","id":"asset-1","featureType":"Main Movie","runtimeInSeconds":30},
                "playbackUrls":[{"href":"${server.url("/vod/smil")}","quality":"SD"}]}}""",
            "/vod/smil" to """<smil><body><seq><video src="${server.url("/vod/movie.mpd")}"/></seq></body></smil>""",
            "/vod/movie.mpd" to mpd,
        )
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                answers[request.url.encodedPath]?.let { MockResponse.Builder().addHeader("Content-Type", if (it.startsWith("{")) "application/json" else "application/xml").body(it).build() } ?: MockResponse.Builder().code(404).build()
        }
    }

    /** The service is made in the modules' run phase, as PlayerModule makes it. */
    private fun phase(p: BaseModulePhase) = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, p)

    @After
    fun close() {
        dispose.onNext(Unit)
        host?.scene?.close()
        phase(BaseModulePhase.Unspecified)
        clearSignedOutContexts()
    }

    private fun vodService(): Pair<PlayerVodService, MainPlayerService> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val context = RuntimeEnvironment.getApplication()
        val storage = AndroidStorage.create(context)
        phase(BaseModulePhase.Run)
        app.datetime.initialize(context) // the player logs its seeks with the formatters, as DateFormatInitializer sets them
        val root = hostLayer("mainPlayerLayer", -100, { MainPlayerService(it, context, storage, MainNavigation(activity), null) }, onHost = { host = it })
        val service = PlayerVodService(context, dispose, root, storage, TVBackgrounds(), DisplayCapabilities(activity), SystemMonitoringParameter())
        return service to root.getMainPlayerService()
    }

    @Test
    fun theAssetItIsGivenPlaysAndItsEndIsReported() {
        val (service, player) = vodService()
        val maxi = Collections.synchronizedList(mutableListOf<MaxiPlayerVodMetadata>())
        val finished = Collections.synchronizedList(mutableListOf<PlaybackFinishedDataVod>())
        service.getUpdateMaxiPlayerVodMetadataSubject().subscribe { maxi += it }
        service.getPlaybackFinishedSubject().subscribe { finished += it }
        val session = Collections.synchronizedList(mutableListOf<MediaSessionPlaybackData>())
        service.mediaSessionPlaybackData.subscribe { session += it }
        service.subscribeToStreams()

        service.playVod(server.url("/vod/player").toString(), playWhenReady = true, correlationId = null)
        idleUntil { player.controlStore.player.value?.isPlaying == true && maxi.isNotEmpty() }

        val tuned = player.controlStore.mediaState.value
        assertEquals(TVServiceType.VOD, tuned.activeService)
        assertEquals(server.url("/vod/movie.mpd").toString(), tuned.vodUri.toString())
        assertEquals("Der Film", maxi.last().playerContent.metadata.title)
        assertTrue(finished.isEmpty())
        // the media session follows the player: playing, at the timeline's position in its window
        idleUntil { session.any { it.state?.state == android.media.session.PlaybackState.STATE_PLAYING && it.state?.playbackSpeed == 1f && it.actions == null } }

        // the player's position advances with the clock: near the end the page hears that the asset finished
        player.seekToPositionInWindow(29_000L, playWhenReady = true)
        repeat(100) { if (finished.isEmpty()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(5) } }
        assertEquals(PlaybackFinishedDataVod(true, false, VodFeatureType.MainMovie), finished.first())
    }
}
