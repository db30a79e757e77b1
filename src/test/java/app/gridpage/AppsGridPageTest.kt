package app.gridpage

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.AppsGridIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import de.meldalio.net.http.client.serveBox
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class AppsGridPageTest {
    @get:Rule
    val backend = LocalBackend()
    private lateinit var host: ComposeHostView
    private val remote = RemoteKeys()

    /** A signed-out box whose VOD configuration (the app catalog's static resources) this backend serves. */
    @Before
    fun registerContexts() {
        registerSignedOutContexts()
        backend.serveBox()
    }

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        clearSignedOutContexts()
    }

    private fun url(path: String) = backend.server.url(path).toString()

    /** Installs [label] as package [name] with a (leanback) launcher entry; [game] marks it a game. */
    private fun install(name: String, label: String, game: Boolean = false) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val app = ApplicationInfo().apply {
            packageName = name
            nonLocalizedLabel = label
            if (game) category = ApplicationInfo.CATEGORY_GAME
        }
        pm.installPackage(PackageInfo().apply { packageName = name; applicationInfo = app })
        val entry = ResolveInfo().apply {
            nonLocalizedLabel = label
            activityInfo = ActivityInfo().apply { packageName = name; this.name = "$name.Main"; applicationInfo = app; nonLocalizedLabel = label }
        }
        listOf(Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER).forEach {
            pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN, null).addCategory(it), entry)
        }
    }

    /** Opens the apps grid route for [intent]; the texts once [shown] is shown. */
    private fun openGrid(intent: AppsGridIntent, shown: String): List<String> {
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, AppsGridIntent::class) { GridScreen.Content(it) } }
        host = hostDefaultLayer(remote) { RouterHost(router, listOf(intent)) }
        return host.textsWhen { shown in it }
    }

    @Test
    fun theAppsGridRouteShowsTheInstalledAppsAlphabetically() {
        install("com.example.zoo", "Zoo TV")
        install("com.example.alpha", "Alpha Radio")
        val texts = openGrid(AppsGridIntent(title = "Apps"), "Zoo TV")
        assertTrue("$texts", texts.containsAll(listOf("APPS", "Alpha Radio", "Zoo TV")))
        // Not the launcher: the apps stand in alphabetical order, and the counter shows the first of two.
        assertTrue("$texts", texts.indexOf("Alpha Radio") < texts.indexOf("Zoo TV"))
        assertTrue("$texts", "1/2" in texts)
    }

    @Test
    fun anAppsOnlyGridLeavesGamesOut() {
        install("com.example.news", "News")
        install("com.example.maps", "Maps")
        install("com.example.chess", "Chess", game = true)
        val texts = openGrid(AppsGridIntent(apps = true, games = false, title = "Apps"), "News")
        assertTrue("$texts", "Chess" !in texts && "Maps" in texts && "1/2" in texts)
    }
}
