package app.playback.state

import androidx.activity.compose.ComposeHostView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import app.activity.MainNavigation
import app.base.BaseModule
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.hostLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.ContentIdType
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.pages.player.PlayerLtvService
import de.meldalio.app.tv.pages.player.PlayerVodService
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.module.BaseModulePhase
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import display.capabilities.DisplayCapabilities
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.ByteArrayInputStream
import java.util.Collections
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import player.MainPlayerService
import player.getMainPlayerService
import playerlocals.LocalPlayerLtvService
import tv.theme.TVBackgrounds
import app.config.PlaybackHistoryCache
import app.playback.PlaybackHistoryService
import app.storage.AndroidStorage

/** The live TV player page as the player route draws it: it plays the channel, shows it with its programme, zaps and shows the maxi player on OK. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class LiveTvRouteTest {
    @get:Rule
    val backend = LocalBackend()
    private val dispose = PublishSubject.create<Unit>()
    private val hosts = mutableListOf<ComposeHostView>()
    private val paths = Collections.synchronizedList(mutableListOf<String>())

    private fun url(path: String) = backend.server.url(path).toString()
    private fun phase(p: BaseModulePhase) = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, p)

    @After
    fun close() {
        dispose.onNext(Unit)
        hosts.reversed().forEach { it.scene.close() }
        phase(BaseModulePhase.Unspecified)
    }

    private fun serveChannels() = backend.serveBox { request ->
        paths += request.url.encodedPath
        val n = request.url.encodedPath.filter { it.isDigit() }
        fun station(n: Int) = """{"guid":"http://x/st$n","id":"st$n","title":"Station $n","recordingPolicies":{},"dt${'$'}quality":"HD","dt${'$'}serviceId":"svc$n","era${'$'}mediaPids":{"urn:main":"mp-$n"}}"""
        fun channel(n: Int) = """{"id":"c$n","guid":"g$n","title":"Kanal $n","channelNumber":$n,"stations":{"s":${station(n)}}}"""
        when {
            request.url.encodedPath == "/feeds/stations" -> """{"startIndex":1,"itemsPerPage":2,"entryCount":2,"entries":[${channel(1)},${channel(2)}]}"""
            request.url.encodedPath == "/feeds/schedules" ->
                """{"startIndex":1,"itemsPerPage":1,"entryCount":1,"entries":[{"listings":[{"id":"l1","guid":"Nachrichten_1","startTime":0,"endTime":4102444800000}]}]}"""
            request.url.encodedPath.startsWith("/selector/pid/media/") ->
                """<smil><body><seq><video src="${url("/live$n.mpd")}"><param name="licenseUrl" value="${url("/licence")}"/></video></seq></body></smil>"""
            request.url.encodedPath.endsWith(".mpd") -> """<?xml version="1.0"?><MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="dynamic" availabilityStartTime="2024-01-01T00:00:00Z">
                <Period id="p0" start="PT0S"><AdaptationSet id="0" contentType="video" mimeType="video/mp4">
                <Representation id="hd" bandwidth="3000000" width="1280" height="720" codecs="avc1.4d401f"/></AdaptationSet></Period></MPD>"""
            else -> null
        }
    }

    private data class LivePage(val host: ComposeHostView, val player: MainPlayerService, val remote: RemoteKeys)

    private fun openLivePage(intent: LiveTVPlayerPageIntent): LivePage {
        val storage = serveChannels()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val context = RuntimeEnvironment.getApplication()
        phase(BaseModulePhase.Run)
        app.datetime.initialize(context)
        // the playback history that the channel change records, registered as the app's TV module does
        AndroidStorage.create(context)
        PlaybackHistoryService.register(source = PlaybackHistoryCache())
        val root = hostLayer("mainPlayerLayer", -100, { MainPlayerService(it, context, storage, MainNavigation(activity), null) }, onHost = { hosts += it })
        val service = PlayerLtvService(context, dispose, root, storage, TVBackgrounds(), DisplayCapabilities(activity), SystemMonitoringParameter())
        val player = root.getMainPlayerService()
        service.bindStreamObservers()
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, LiveTVPlayerPageIntent::class, content = PlayerRoutes.liveTvRoute) }
        // the page's effect resets the VOD player's state, as PlayerModule provides both services
        val vodService = PlayerVodService(context, dispose, root, storage, TVBackgrounds(), DisplayCapabilities(activity), SystemMonitoringParameter())
        val remote = RemoteKeys()
        val host = hostDefaultLayer(remote) {
            CompositionLocalProvider(LocalPlayerLtvService provides service, LocalPlayerVodService provides vodService) { RouterHost(router, listOf(HomePageIntent(), intent)) }
        }.also { hosts += it }
        return LivePage(host, player, remote)
    }

    @Test
    fun theLivePageShowsItsChannelAndZaps() {
        val (host, player, remote) = openLivePage(LiveTVPlayerPageIntent("1", ContentIdType.CHANNEL_NUMBER))

        // the page plays the channel whose number was keyed in and shows it
        repeat(4) { idleUntil { player.controlStore.player.value?.isPlaying == true } }
        assertEquals(paths.toString(), "st1", player.controlStore.mediaState.value.physicalChannelId)
        val shown = host.textsWhen { it.containsAll(listOf("Station 1", "Nachrichten")) }
        assertTrue(shown.toString(), shown.containsAll(listOf("Station 1", "Nachrichten")))
        // the page draws on the black video surface, so its light texts read (not on the empty, white picture)
        val corner = ImageIO.read(ByteArrayInputStream(host.renderPng())).getRGB(8, 8)
        assertEquals(Integer.toHexString(corner), 0xFF000000.toInt(), corner)

        remote.press(KeyCodeConfig.CHANNEL_UP_KEY, host)
        repeat(4) { idleUntil { player.controlStore.mediaState.value.physicalChannelId == "st2" && player.controlStore.player.value?.isPlaying == true } }
        assertEquals(paths.toString(), "st2", player.controlStore.mediaState.value.physicalChannelId)
        assertTrue("Station 2" in host.textsWhen { "Station 2" in it })

        // OK shows the maxi player with its lane of the channels' tiles; BACK closes it again
        remote.press(KeyCodeConfig.OK_KEY, host)
        val maxi = host.textsWhen { "First lane title" in it && "Station 1" in it }
        assertTrue(maxi.toString(), "First lane title" in maxi && "Station 1" in maxi)
        remote.press(KeyCodeConfig.BACK_KEY, host)
        assertTrue("First lane title" !in host.textsWhen { "First lane title" !in it })
    }

    @Test
    fun theLivePageOpenedForAServiceIdPlaysItsChannel() {
        // a tune action or the live button of a detail page opens the page for the station's service id
        val page = openLivePage(LiveTVPlayerPageIntent("svc2", ContentIdType.CHANNEL_SERVICE_ID))
        repeat(4) { idleUntil { page.player.controlStore.player.value?.isPlaying == true } }
        assertEquals(paths.toString(), "st2", page.player.controlStore.mediaState.value.physicalChannelId)
        assertTrue("Station 2" in page.host.textsWhen { "Station 2" in it })
    }
}
