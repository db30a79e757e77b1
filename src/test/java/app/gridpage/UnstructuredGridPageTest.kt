package app.gridpage

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.UnstructuredGridIntent
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import org.junit.Before
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class UnstructuredGridPageTest {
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

    /** A signed-out box whose backend answers each path of [pages] with its grid page. */
    private fun serve(pages: Map<String, String>) = backend.serveBox { request ->
        synchronized(requests) { requests += request.url.toString() }
        pages[request.url.encodedPath]
    }

    private fun asset(title: String) = """{"type":"Asset","title":"$title","details":{"href":"${url("/asset")}"}}"""

    /** One page of a grid titled "Filme (4)": [titles] at [offset] of [total], with a link to [next]. */
    private fun page(titles: List<String>, offset: Int, total: Int, next: String? = null) =
        """{"${'$'}type":"unstructuredgrid","content":{"header":{"title":"Filme (4)"},"items":[${titles.joinToString(",") { asset(it) }}],
            "page":{"offset":$offset,"size":${titles.size},"total":$total${next?.let { ""","nextPage":{"href":"${url(it)}"}""" } ?: ""}}}}"""

    /** Opens the grid route for the grid at [path]; the texts once [shown] is shown. */
    private fun openGrid(path: String, shown: String): List<String> {
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, UnstructuredGridIntent::class) { UnstructuredGridPageHost.Content(it) } }
        host = hostDefaultLayer(RemoteKeys()) {
            RouterHost(router, listOf(UnstructuredGridIntent(url(path), null, "Filme", null, false)))
        }
        // The public value settings (a CTS user list) come after their 5 s start timeout for a signed-out box.
        var texts = emptyList<String>()
        repeat(3) { if (shown !in texts) texts = host.textsWhen { shown in it } }
        return texts
    }

    @Test
    fun theGridRouteShowsTheTilesOfTheGridItLoads() {
        serve(mapOf("/grid" to page(listOf("Tatort", "Polizeiruf"), offset = 0, total = 2)))
        val texts = openGrid("/grid", "Polizeiruf")
        // The title in capitals without its counter, and the grid's tiles.
        assertTrue("$texts", texts.containsAll(listOf("FILME", "Tatort", "Polizeiruf")))
    }

    @Test
    fun aGridOfAudioItemsShowsThemAsAudioTiles() {
        val audio = listOf("Die Abenteuerinsel", "Sternstunden").joinToString(",") { """{"type":"Audio","title":"$it","audioType":"Audiobook"}""" }
        serve(mapOf("/audio" to """{"${'$'}type":"unstructuredgrid","content":{"header":{"title":"Hörbücher"},"items":[$audio],"page":{"offset":0,"size":2,"total":2}}}"""))
        // Featured items make the whole grid featured: each item is an audio tile with its title (it has no image).
        val texts = openGrid("/audio", "Sternstunden")
        assertTrue("$texts", texts.containsAll(listOf("Die Abenteuerinsel", "Sternstunden")))
    }

    @Test
    fun theNextPageIsLoadedWhenTheGridReachesItsMissingTiles() {
        serve(mapOf(
            "/grid" to page(listOf("Tatort", "Polizeiruf"), offset = 0, total = 4, next = "/grid2"),
            "/grid2" to page(listOf("Derrick", "Wolffs Revier"), offset = 2, total = 4),
        ))
        val texts = openGrid("/grid", "Wolffs Revier")
        assertTrue("$texts", texts.containsAll(listOf("Tatort", "Polizeiruf", "Derrick", "Wolffs Revier")))
        assertTrue(requests.toString(), requests.count { "/grid2" in it } == 1)
    }

    @Test
    fun aGridThatFailsToLoadShowsTheRouteTitleAndNoTiles() {
        serve(mapOf("/other" to page(listOf("Tatort"), offset = 0, total = 1)))
        // The grid's address answers 404: the page shows what it has, the route's title, and no tiles.
        val texts = openGrid("/grid", "FILME")
        assertTrue("$texts", texts == listOf("FILME"))
        assertTrue(requests.toString(), requests.any { "/grid" in it })
    }
}
