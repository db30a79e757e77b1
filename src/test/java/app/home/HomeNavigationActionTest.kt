package app.home

import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.base.BaseModule
import app.base.BaseModuleParams
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.module.BaseModulePhase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeNavigationActionTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    /** The module phase is process-wide: each test here starts from a tree not yet started. */
    @Before @After
    fun resetPhase() = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, BaseModulePhase.Unspecified)

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** The main router's routes, taken back after the test (a later app start registers the home route itself). */
    @Suppress("UNCHECKED_CAST")
    private val routes = RouterState::class.java.getDeclaredField("routes").apply { isAccessible = true }
        .get(getMainRouterRoute()) as MutableList<Any?>
    private val before = routes.toList()

    @After
    fun restoreRoutes() {
        routes.clear()
        routes.addAll(before)
    }

    @Test
    fun theMainRouterOpensTheHomePageOfAHomeIntent() = runBlocking {
        HomeNavigationAction().start(BaseModuleParams(Any(), ConfigurationEnvironment.T0))

        host = hostDefaultLayer(RemoteKeys()) {
            RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(HomePageIntent("apps")))
        }

        // the home page's frame (its header and lanes come once its resources load, which no server serves here)
        val pages = host.scene.semanticsOwners.flatMap { it.unmergedRootSemanticsNode.all() }
            .filter { it.config.getOrNull(SemanticsProperties.TestTag) == DefaultConfigHolder.TAG }
        assertEquals(1, pages.size)
    }
}
