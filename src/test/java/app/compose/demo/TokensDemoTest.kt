package app.compose.demo

import androidx.activity.compose.ComposeHostView
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo4.DemoPortalPreviews
import app.demo4.resetDemoHub
import app.navigation.NavigationHolders
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.TokensDemoIntent
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The token page (a child of the backend demos' DemoRegistry): listed under Backend Tests, its page shows the destroy buttons. */
@RunWith(RobolectricTestRunner::class)
class TokensDemoTest {
    private class Hub(vararg children: BaseModule) : BaseModule(*children) {
        override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
    }

    private val remote = RemoteKeys()
    private lateinit var binder: LocationRouteBinder<MainRouterIntent>
    private lateinit var host: ComposeHostView

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun waitFor(vararg shown: String) =
        host.textsWhen { it.containsAll(shown.toList()) }.let { assertTrue("$shown not shown; the screen shows $it", it.containsAll(shown.toList())) }

    @Test
    fun theTokensEntryIsListedAndItsPageShowsTheDestroyButtons() {
        runBlocking { Hub(TokensDemoItem()).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        host = hostDefaultLayer(remote) {
            RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent(2, "DEMO_PORTAL::BackendTests"))) { binder = it; it.bind() }
        }
        waitFor("Tokens")
        binder.history.startIntentAsync(TokensDemoIntent())
        waitFor("destroy registry token", "destroy TAA scope token", "destroy DCP scope token", "destroy registry refresh token", "destroy CTS token")
    }
}
