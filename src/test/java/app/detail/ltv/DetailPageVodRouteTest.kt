package app.detail.ltv

import androidx.activity.compose.ComposeHostView
import app.config.PinContext
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.DetailPageVodIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pin.backend.ParentalUnblockService

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class DetailPageVodRouteTest {
    @get:Rule
    val backend = LocalBackend()
    private lateinit var host: ComposeHostView

    /** A signed-out box with the PIN service; the VOD caches (the user's movies) start empty. */
    @Before
    fun registerContexts() {
        registerSignedOutContexts()
        ParentalUnblockService.register(PinContext())
        ServiceClientCacheVod::class.java.declaredFields.filter { it.type == ObservableCache::class.java }.forEach { field ->
            val cache = field.apply { isAccessible = true }.get(null) as ObservableCache<*>
            val entries = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>
            entries.keys.map { it as String }.forEach { cache.removeEntry(it, "test") }
        }
    }

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        clearSignedOutContexts()
    }

    private fun url(path: String) = backend.server.url(path).toString()

    /**
     * CastDetailPreviewAction's VOD route: a VOD detail intent opens
     * the page of a movie whose partner offers a play and a rent button, the user's movies answering
     * [myMovies]. Returns the texts once [shown] is shown.
     */
    private fun openVodPage(myMovies: String, shown: String): List<String> {
        val answers = mapOf(
            "/vod/details" to """{"${'$'}type":"voddetails","content":{"contentInformation":{"type":"Movie","id":"m-7",
                "title":"Der Schuh des Manitu","description":"Ein Western."},"productInformationLink":{"href":"${url("/vod/product")}"}}}""",
            "/vod/product" to """{"${'$'}type":"vodproductinformation","autofocus":"p-1","buttons":{"primary":[
                {"partnerId":"p-1","buttonText":"Abspielen","rel":"player","href":"${url("/vod/play")}","instantUsable":false},
                {"partnerId":"p-1","buttonText":"Leihen","rel":"purchase","href":"${url("/vod/offers")}"}]}}""",
            "/mymovies" to myMovies,
            // the partner's product behind its first button: no other product information
            "/vod/play" to """{"${'$'}type":"text"}""",
        )
        backend.serveBox { answers[it.url.encodedPath] }
        // The module's VOD route on a router of its own (the main router is process-wide: pages left on it by a test
        // stayed bound to it for the tests after).
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, DetailPageVodIntent::class, content = CastDetailRouteComposables.vodRoute) }
        host = hostDefaultLayer(RemoteKeys()) {
            RouterHost(router, listOf(DetailPageVodIntent(url = url("/vod/details"))))
        }
        // The bookmarks of a signed-out box come after their start timeout.
        var texts = emptyList<String>()
        repeat(3) { if (shown !in texts) texts = host.textsWhen { shown in it } }
        return texts
    }

    @Test
    fun theVodRouteShowsTheTitleAndThePlayButtonOfARentedMovie() {
        val texts = openVodPage("""{"${'$'}type":"mymoviesinfos","items":[{"id":"m-7","isRented":true,"purchaseDate":"2026-12-01T20:00:00Z"}]}""", "Abspielen")
        assertTrue("$texts", texts.any { it.equals("Der Schuh des Manitu", ignoreCase = true) })
        assertTrue("$texts", "Abspielen" in texts)
    }

    @Test
    fun anUnboughtMovieOffersRentNotPlay() {
        val texts = openVodPage("""{"${'$'}type":"mymoviesinfos","items":[]}""", "Leihen")
        assertTrue("$texts", "Leihen" in texts)
        assertTrue("$texts", "Abspielen" !in texts)
    }
}
