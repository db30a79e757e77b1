package app.compose.demo

import app.navigation.layer.shownTexts
import androidx.activity.compose.ComposeHostView
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo4.DemoPortalPreviews
import app.demo4.resetDemoHub
import app.navigation.NavigationHolders
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import androidx.compose.material3.Text
import compose.router.LocationRouteBinder
import compose.router.Route
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.FtuPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.backend.SystemStartupDemoIntent
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The backend demos' portal entries: listed under Backend Tests; the startup page's button opens the FTU page. */
@RunWith(RobolectricTestRunner::class)
class SystemStartupDemoTest {
    private class Hub(vararg children: BaseModule) : BaseModule(*children) {
        override suspend fun initialize() {
            NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
            // the FTU page's own route needs the VOD flow: a page that names it stands in
            NavigationHolders.secondaryHolder.registerRoute { Route(NavigationHolders.secondaryHolder, FtuPageIntent::class) { Text("FTU page") } }
        }
    }

    private val remote = RemoteKeys()
    private lateinit var binder: LocationRouteBinder<MainRouterIntent>
    private lateinit var host: ComposeHostView

    @Before
    fun reset() = resetDemoHub()

    /** The hosted composition's layers are registered process-wide: dispose them for the next test. */
    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        resetDemoHub()
    }

    private fun texts() = host.shownTexts()

    private fun waitFor(vararg shown: String) {
        val until = System.currentTimeMillis() + 5000
        while (!texts().containsAll(shown.toList()) && System.currentTimeMillis() < until) Thread.sleep(20)
        if (!texts().containsAll(shown.toList())) throw AssertionError("${shown.toList()} not shown; the screen shows ${texts()}")
    }

    @Test
    fun theEntriesAreListedAndTheStartupPageOpensTheFtuPage() {
        runBlocking { Hub(SystemStartupDemoEntry(), LoadManifestDemoAction()).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        host = hostDefaultLayer(remote) {
            RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent(2, "DEMO_PORTAL::BackendTests"))) { binder = it; it.bind() }
        }
        waitFor("System Startup Pages", "TVHubs - Load Manifest")
        binder.history.startIntentAsync(SystemStartupDemoIntent())
        waitFor("Trigger System/Startup Pages", "Ftu Page")
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        waitFor("FTU page")
    }
}
