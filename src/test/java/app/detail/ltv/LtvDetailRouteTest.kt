package app.detail.ltv

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import compose.router.Route
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class LtvDetailRouteTest {
    @get:Rule
    val backend = LocalBackend()
    private lateinit var host: ComposeHostView

    @Before
    fun registerContexts() = registerSignedOutContexts()

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        clearSignedOutContexts()
    }

    private fun url(path: String) = backend.server.url(path).toString()

    /** The paths the page asked the backend for. */
    private val requested = java.util.concurrent.CopyOnWriteArrayList<String>()

    /**
     * Serves broadcast b1, whose functions answer the primary [buttons] and [recordingAllowed], its
     * listings [listings].
     */
    private fun serveBroadcast(buttons: String, recordingAllowed: Boolean, listings: String, lanes: String = "[]", extra: Map<String, String> = emptyMap()) {
        val answers = extra + mapOf(
            "/tv/b1" to """{"${'$'}type":"broadcastdetails","content":{"contentInformation":{"id":"b1","title":"Tatort","description":"Ein Fall",
                "channelId":"c1","channelName":"Das Erste"},"broadcastFunctionsLink":{"href":"${url("/functions/b1")}"},"lanes":$lanes}}""",
            "/feeds/listings" to """{"startIndex":1,"itemsPerPage":0,"entryCount":0,"entries":$listings}""",
            "/functions/b1" to """{"${'$'}type":"broadcastfunctions","buttons":{"primary":$buttons},"recordingAllowed":$recordingAllowed}""",
            "/feeds/stations" to """{"startIndex":1,"itemsPerPage":0,"entryCount":0,"entries":[]}""",
        )
        backend.serveBox { requested += it.url.encodedPath; answers[it.url.encodedPath] }
    }

    /** Waits for [shown] (the page's sources start with time-outs for a signed-out box); the texts then. */
    private fun textsOnce(shown: String): List<String> {
        var texts = emptyList<String>()
        repeat(3) { if (shown !in texts) texts = host.textsWhen { shown in it } }
        return texts
    }

    /** Opens the LTV detail page of broadcast b1 (served by [serveBroadcast]), [keys] its remote; the texts once [shown] is shown. */
    private fun openLtvPage(shown: String, keys: RemoteKeys = RemoteKeys()): List<String> {
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, DetailPageLTVIntent::class) { DetailPageScreen.render(it) } }
        host = hostDefaultLayer(keys) {
            RouterHost(router, listOf(DetailPageLTVIntent(contentGuid = "b1", url = url("/tv/b1"))))
        }
        return textsOnce(shown)
    }

    private fun button(rel: String, text: String) = """{"rel":"$rel","buttonText":"$text","href":"${url("/act/$rel")}"}"""

    private val buttons get() = "[${button("liveTv", "Live ansehen")},${button("startRecording", "Aufnehmen")}]"

    /** A listing of b1 that can be recorded (nPVR). */
    private val recordable = """[{"id":"l1","guid":"b1","startTime":0,"endTime":3600000,"stationId":"s1"}]"""

    /** The page shows the broadcast's title and its buttons; the service does not allow recording it, so its record button stays off. */
    @Test
    fun theLtvRouteShowsTheBroadcastWithItsButtons() {
        serveBroadcast(buttons, recordingAllowed = false, listings = recordable)
        val texts = openLtvPage(shown = "Live ansehen")
        assertTrue("$texts", texts.containsAll(listOf("TATORT", "Live ansehen")) && "Aufnehmen" !in texts)
    }

    /** Where the service allows recording and a listing can be recorded, the record button shows. */
    @Test
    fun theRecordButtonShowsWhereTheServiceAllowsRecording() {
        serveBroadcast(buttons, recordingAllowed = true, listings = recordable)
        val texts = openLtvPage(shown = "Aufnehmen")
        assertTrue("$texts", texts.containsAll(listOf("Live ansehen", "Aufnehmen")))
    }

    /** OK on a tile of the programme's other broadcasts runs its action: the page asks for that broadcast's details. */
    @Test
    fun okOnAnotherBroadcastOpensItsDetails() {
        val lanes = """[{"type":"AlternativeBroadcastLane","title":"Weitere Termine","laneContentLink":{"href":"${url("/lanes/alt")}"}}]"""
        val lane = """{"${'$'}type":"unstructuredgridlane","content":{"title":"","items":[{"type":"Broadcast","id":"b2","title":"Tatort am Sonntag",
            "details":{"href":"${url("/tv/b2")}"}}]}}"""
        serveBroadcast(buttons, recordingAllowed = false, listings = recordable, lanes = lanes, extra = mapOf("/lanes/alt" to lane))
        val keys = RemoteKeys()
        openLtvPage(shown = "Tatort am Sonntag", keys = keys)
        repeat(4) { if ("/tv/b2" !in requested) {
            keys.sendVirtualKey(KeyCodeConfig.DOWN_KEY)
            host.textsWhen { true }
            keys.sendVirtualKey(KeyCodeConfig.OK_KEY)
            host.textsWhen { "/tv/b2" in requested }
        } }
        assertTrue("$requested", "/tv/b2" in requested)
    }
}
