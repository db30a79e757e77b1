package de.meldalio.app.tv.pages.player

import androidx.activity.compose.ComposeHostView
import androidx.appcompat.app.AppCompatActivity
import app.activity.MainNavigation
import app.base.BaseModule
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.hostLayer
import app.navigation.layer.idleUntil
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Station
import feeds.CategoriesData
import feeds.LogicalChannel
import app.storage.AndroidStorage
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.module.BaseModulePhase
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import display.capabilities.DisplayCapabilities
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.MainPlayerService
import player.getMainPlayerService
import tv.theme.TVBackgrounds

/** The live TV player service, made as PlayerModule makes it: a channel change requests the station's stream (its SMIL) and plays it. */
@RunWith(RobolectricTestRunner::class)
class PlayerLtvServiceTest {
    @get:Rule
    val backend = LocalBackend()
    private fun url(path: String) = backend.server.url(path).toString()
    private val dispose = PublishSubject.create<Unit>()
    private var host: ComposeHostView? = null
    private val paths = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var storage: AndroidStorage

    private fun phase(p: BaseModulePhase) = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, p)

    /** The configuration caches are process-wide: drop what an earlier test's manifest left in them. */
    @Before
    fun backendAnswers() {
        fun station(n: Int) = """{"guid":"http://x/st$n","id":"st$n","title":"Station $n","recordingPolicies":{},"dt${'$'}quality":"HD","dt${'$'}serviceId":"svc$n","era${'$'}mediaPids":{"urn:main":"mp-$n"}}"""
        fun channel(n: Int) = """{"id":"c$n","guid":"g$n","title":"Kanal $n","channelNumber":$n,"stations":{"s":${station(n)}}}"""
        fun smil(n: Int) = """<smil><body><seq><video src="${url("/live$n.mpd")}"><param name="licenseUrl" value="${url("/licence")}"/></video></seq></body></smil>"""
        val mpd = """<?xml version="1.0"?><MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="dynamic" availabilityStartTime="2024-01-01T00:00:00Z">
                <Period id="p0" start="PT0S"><AdaptationSet id="0" contentType="video" mimeType="video/mp4">
                <Representation id="hd" bandwidth="3000000" width="1280" height="720" codecs="avc1.4d401f"/></AdaptationSet></Period></MPD>"""
        val answers = mapOf(
            "/feeds/stations" to """{"startIndex":1,"itemsPerPage":2,"entryCount":2,"entries":[${channel(1)},${channel(2)}]}""",
            "/selector/pid/media/mp-1" to smil(1), "/selector/pid/media/mp-2" to smil(2),
            "/selector/pid/media/mp-3" to """<smil><body><seq><video src=""><param name="exception" value="GeoLocationBlocked"/></video></seq></body></smil>""",
            "/live1.mpd" to mpd, "/live2.mpd" to mpd,
        )
        storage = backend.serveBox { request ->
            paths += request.url.encodedPath
            answers[request.url.encodedPath]
        }
    }

    @After
    fun close() {
        dispose.onNext(Unit)
        host?.scene?.close()
        phase(BaseModulePhase.Unspecified)
    }

    private fun liveService(): Pair<PlayerLtvService, MainPlayerService> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val context = RuntimeEnvironment.getApplication()
        phase(BaseModulePhase.Run)
        app.datetime.initialize(context)
        val root = hostLayer("mainPlayerLayer", -100, { MainPlayerService(it, context, storage, MainNavigation(activity), null) }, onHost = { host = it })
        val service = PlayerLtvService(context, dispose, root, storage, TVBackgrounds(), DisplayCapabilities(activity), SystemMonitoringParameter())
        return service to root.getMainPlayerService()
    }

    private fun channel(n: Int): LogicalChannel {
        val station = Station(guid = "http://x/st$n", id = "st$n", recordingPolicies = emptyMap(), title = "Station $n",
            mediaPidMap = mapOf("urn:main" to "mp-$n"), quality = CtsQuality.HD, serviceId = "svc$n", isEntitledBase = true)
        return LogicalChannel("c$n", "g$n", n, n, "svc$n", false, false, mapOf(CtsQuality.HD to station), categories = CategoriesData())
    }

    @Test
    fun aChannelChangePlaysItsStationsLiveStream() {
        val (service, player) = liveService()

        service.playChannel(channel(1))
        repeat(4) { idleUntil { player.controlStore.mediaState.value.liveUri != null } }

        assertEquals(paths.toString(), 1, paths.count { it == "/selector/pid/media/mp-1" })
        val tuned = player.controlStore.mediaState.value
        assertEquals(TVServiceType.LIVETV, tuned.activeService)
        assertEquals(url("/live1.mpd"), tuned.liveUri.toString())
        assertEquals("st1", tuned.physicalChannelId)
    }

    /** A stream error on a channel the user is entitled to hides the video (and tells the channel is unavailable). */
    @Test
    fun aStreamErrorOnAnEntitledChannelHidesTheVideo() {
        val (service, player) = liveService()

        service.playChannel(channel(3))
        repeat(2) { idleUntil { !player.controlStore.videoVisible.value } }

        assertEquals(paths.toString(), 1, paths.count { it == "/selector/pid/media/mp-3" })
        assertEquals(false, player.controlStore.videoVisible.value)
    }

    /**
     * Standby (the target state PlayerModule derives from the activity's lifecycle and HDMI) stops the player;
     * coming back tunes the channel again.
     */
    @Test
    fun standbyStopsThePlayerAndComingBackTunesTheChannelAgain() {
        val (service, player) = liveService()
        service.bindStreamObservers()
        service.onTargetStateChanged(PlayerServiceTargetState.Resumed)
        service.playChannel(channel(1))
        repeat(4) { idleUntil { player.controlStore.player.value?.isPlaying == true } }

        service.onTargetStateChanged(PlayerServiceTargetState.Stopped)
        idleUntil { player.controlStore.player.value == null }
        assertNull(player.controlStore.player.value)

        service.onTargetStateChanged(PlayerServiceTargetState.Resumed)
        repeat(4) { idleUntil { player.controlStore.player.value?.isPlaying == true } }
        assertEquals(paths.toString(), 2, paths.count { it == "/selector/pid/media/mp-1" })
        assertEquals("st1", player.controlStore.mediaState.value.physicalChannelId)
    }
}
