package app.detail.ltv

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.DetailPageCastIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import app.config.PinContext
import pin.backend.ParentalUnblockService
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
class CastDetailRoutesTest {
    @get:Rule
    val backend = LocalBackend()
    private lateinit var host: ComposeHostView
    private val requests = mutableListOf<String>()

    /** A signed-out box with the PIN service; [serve] gives its configuration and answers. */
    @Before
    fun registerContexts() {
        registerSignedOutContexts()
        ParentalUnblockService.register(PinContext())
    }

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        clearSignedOutContexts()
    }

    private fun url(path: String) = backend.server.url(path).toString()

    private fun serve(answers: Map<String, String>) = backend.serveBox { request ->
        requests += request.url.toString()
        answers[request.url.encodedPath]
    }

    private fun asset(title: String) = """{"type":"Asset","title":"$title","details":{"href":"${url("/asset")}"}}"""

    /** Opens the cast page of a person whose filmography answers [groups]; the texts once [shown] is shown. */
    private fun openCastPage(groups: String, shown: String): List<String> {
        serve(mapOf(
            "/person" to """{"${'$'}type":"persondetails","content":{"fullName":"Ulrike Folkerts","roles":["Schauspielerin"],
                "filmographyLink":{"href":"${url("/films")}?q=1"}}}""",
            "/films" to """{"${'$'}type":"groupgrid","content":{"groups":$groups}}""",
        ))
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, DetailPageCastIntent::class) { CastDetailRoutes.Content(it) } }
        host = hostDefaultLayer(RemoteKeys()) {
            RouterHost(router, listOf(DetailPageCastIntent(url("/person"), null)))
        }
        // The user's parental settings (a CTS user list) come after their 5 s start timeout for a signed-out box.
        var texts = emptyList<String>()
        repeat(3) { if (shown !in texts) texts = host.textsWhen { shown in it } }
        return texts
    }

    @Test
    fun theCastRouteShowsThePersonAndTheFilmographyUpToTheUnlockedAge() {
        val texts = openCastPage("""[{"title":"Filme","items":[${asset("Tatort: Ludwigshafen")}]}]""", "Tatort: Ludwigshafen")
        assertTrue("$texts", texts.containsAll(listOf("Ulrike Folkerts", "Schauspielerin", "Tatort: Ludwigshafen")))
        // The parental control stays blocked (no unblock is granted): the lanes ask only for what the
        // unlocked ages allow (16 and 18 are locked by default).
        val films = requests.single { "/films" in it }
        assertTrue(films, "age=12" in films)
    }

    @Test
    fun lanesWithCategoriesAreLeftOutAndLongLanesEndWithShowAll() {
        val long = (1..6).joinToString(",") { asset("Folge $it") }
        val texts = openCastPage("""[{"title":"Kategorien","items":[{"type":"Group","title":"Krimi"},${asset("Einzeln")}]},
            {"title":"Serie","items":[$long],"allItems":{"href":"${url("/all")}"}}]""", "Folge 1")
        assertTrue("$texts", "Lane show all" in texts)
        assertTrue("$texts", "Einzeln" !in texts && "Krimi" !in texts)
    }
}
