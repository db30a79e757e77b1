package app.demo.foundation

import android.app.Activity
import android.net.Uri
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.IntOffset
import app.activity.MainNavigation
import app.demo4.resetDemoHub
import app.navigation.getMainRouterRoute
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.idleUntil
import app.navigation.layer.startDemoHub
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.navigation.layer.textsWhen
import app.storage.AndroidStorage
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.foundation.Images05DemoIntent
import keyevent.LocalKeyEventManager
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.MainPlayerService
import settings.storage

/** The foundation demo list (a child of the demo hub): its pages are listed, and the thumbnail page draws its tiles. */
@RunWith(RobolectricTestRunner::class)
class DemoPageListTest {
    private val remote = RemoteKeys()
    private lateinit var binder: LocationRouteBinder<MainRouterIntent>
    private lateinit var host: ComposeHostView
    private lateinit var player: MainPlayerService

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun waitFor(vararg shown: String) =
        host.textsWhen { it.containsAll(shown.toList()) }.let { assertTrue("${shown.toList()} not shown; the screen shows $it", it.containsAll(shown.toList())) }

    private fun hostWithPlayer() {
        val store = AndroidStorage.create(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        page.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote, storage provides store) {
                LayerScope.RootContent {
                    LayerScope.renderLayer("mainPlayerLayer", -100, { MainPlayerService(it, activity, store, MainNavigation(activity), null).also { s -> player = s } }) {}
                    LayerScope.renderDefaultLayer {
                        RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent(2, "DEMO_PORTAL::FoundationTests"))) { binder = it; it.bind() }
                    }
                }
            }
        }
        host = ComposeHostView.of(page)!!
    }

    @Test
    fun theFoundationPagesAreListedAndTheThumbnailPageDrawsItsTiles() {
        startDemoHub(DemoPageList())
        hostWithPlayer()
        waitFor("TVImage Thumbnails")

        binder.history.startIntentAsync(Images05DemoIntent())
        waitFor("VOD", "toggle VOD thumbnail animation", "Tile1 - offset ${IntOffset.Zero}", "Tile2 - offset ${IntOffset(1600, 0)}", "Animated")
    }

    @Test
    fun theThumbnailLookupFindsTheTileOfTheTimeInTheManifestsImageSet() {
        startDemoHub(DemoPageList())
        hostWithPlayer()
        idleUntil { ::player.isInitialized }
        val mpd = """<?xml version="1.0"?>
            <MPD type="dynamic" availabilityStartTime="1970-01-01T00:00:00Z">
              <Period id="p0"><AdaptationSet contentType="image" mimeType="image/jpeg">
                <EssentialProperty schemeIdUri="http://dashif.org/thumbnail_tile" value="10x1"/>
                <SegmentTemplate media="thumbnail/tile_${'$'}Number${'$'}.jpeg" duration="100" timescale="1" startNumber="1"/>
                <Representation id="thumbnail" width="3200" height="180" bandwidth="1000"/>
              </AdaptationSet></Period>
            </MPD>"""
        MockWebServer().apply { start() }.use { server ->
            repeat(2) { server.enqueue(MockResponse.Builder().body(mpd).build()) }
            server.enqueue(MockResponse.Builder().code(404).build())
            val uri = Uri.parse(server.url("/live/index.mpd").toString())

            // 250 s after the start lies in the third tile (100 s each), in its sixth thumbnail (10 s each).
            val tile = runBlocking { player.findThumbnailTile(uri, 250_000L) }!!
            assertEquals(server.url("/live/thumbnail/tile_3.jpeg").toString(), tile.url)
            assertEquals(200_000L to 300_000L, tile.startMs to tile.endMs)
            assertEquals(IntOffset(5 * 320, 0), tile.offsetAt(250_000L))
            assertNull(tile.offsetAt(300_000L))
            // A time before the stream's start has no tile, nor has a manifest that can't be had.
            assertNull(runBlocking { player.findThumbnailTile(uri, -1L) })
            assertNull(runBlocking { player.findThumbnailTile(uri, 250_000L) })
        }
    }
}
