package app.detail.ltv

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.DetailPageVodIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.net.http.client.LocalBackend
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
class DetailPageVodRouteTest {
    @get:Rule
    val backend = LocalBackend()
    private val detailBackend = DetailPageBackend(backend)
    private lateinit var host: ComposeHostView

    @Before
    fun registerContexts() = detailBackend.registerContexts()

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        detailBackend.close()
    }

    private fun url(path: String) = detailBackend.url(path)

    /**
     * Opens the VOD detail page of a movie whose partner offers a play and a rent button; the user's
     * movies answer [myMovies]. Returns the texts once [shown] is shown.
     */
    private fun openVodPage(myMovies: String, shown: String): List<String> {
        detailBackend.serve(mapOf(
            "/vod/details" to """{"${'$'}type":"voddetails","content":{"contentInformation":{"type":"Movie","id":"m-7",
                "title":"Der Schuh des Manitu","description":"Ein Western."},"productInformationLink":{"href":"${url("/vod/product")}"}}}""",
            "/vod/product" to """{"${'$'}type":"vodproductinformation","autofocus":"p-1","buttons":{"primary":[
                {"partnerId":"p-1","buttonText":"Abspielen","rel":"player","href":"${url("/vod/play")}","instantUsable":false},
                {"partnerId":"p-1","buttonText":"Leihen","rel":"purchase","href":"${url("/vod/offers")}"}]}}""",
            "/mymovies" to myMovies,
            // the partner's product behind its first button: no other product information
            "/vod/play" to """{"${'$'}type":"text"}""",
        ))
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, DetailPageVodIntent::class) { DetailPageLtvScreen.Content(it) } }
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
