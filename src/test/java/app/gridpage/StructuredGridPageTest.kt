package app.gridpage

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import app.storage.AndroidStorage
import settings.storage
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.StructuredGridIntent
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
class StructuredGridPageTest {
    @get:Rule
    val backend = LocalBackend()
    private lateinit var host: ComposeHostView
    private val requests = mutableListOf<String>()

    @Before
    fun signOut() = registerSignedOutContexts()

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        clearSignedOutContexts()
    }

    private fun url(path: String) = backend.server.url(path).toString()

    private fun asset(title: String) = """{"type":"Asset","title":"$title","details":{"href":"${url("/asset")}"}}"""

    /** A lane's content: an unstructured grid of assets titled [titles]. */
    private fun laneContent(vararg titles: String) =
        """{"${'$'}type":"unstructuredgrid","content":{"items":[${titles.joinToString(",") { asset(it) }}],"page":{"offset":0,"size":${titles.size},"total":${titles.size}}}}"""

    /** Opens the structured grid route for the grid at [path] on a router of its own; the texts once [shown] is shown. */
    private fun openGrid(store: AndroidStorage, path: String, shown: String): List<String> {
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, StructuredGridIntent::class) { StructuredGridPageHost.Content(it) } }
        host = hostDefaultLayer(RemoteKeys()) {
            CompositionLocalProvider(storage provides store) { RouterHost(router, listOf(StructuredGridIntent(url(path), null, "Mediathek"))) }
        }
        var texts = emptyList<String>()
        repeat(3) { if (shown !in texts) texts = host.textsWhen { shown in it } }
        return texts
    }

    @Test
    fun theStructuredGridRouteShowsItsLanesWithTheTilesTheyLoad() {
        val store = backend.serveBox { request ->
            synchronized(requests) { requests += request.url.encodedPath }
            when (request.url.encodedPath) {
                "/grid" -> """{"${'$'}type":"structuredgrid","content":{"lanes":[
                    {"title":"Krimis","laneContentLink":{"href":"${url("/krimis")}"}},
                    {"title":"Serien","laneContentLink":{"href":"${url("/serien")}"}}]}}"""
                "/krimis" -> laneContent("Tatort", "Polizeiruf")
                "/serien" -> laneContent("Derrick")
                else -> null
            }
        }
        val texts = openGrid(store, "/grid", "Derrick")
        assertTrue("$texts", texts.containsAll(listOf("Tatort", "Polizeiruf", "Derrick")))
        assertTrue(requests.toString(), requests.containsAll(listOf("/grid", "/krimis", "/serien")))
    }
}
