package app.navigation

import androidx.compose.runtime.Composable
import app.base.BaseModule
import app.base.BaseModuleParams
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.module.BaseModulePhase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationHoldersTest {
    private val route: @Composable () -> Unit = {}

    private inner class Registrar : BaseModule() {
        override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(route)
    }

    /** The module phase is process-wide: each test here starts from a tree not yet started. */
    @Before @After
    fun resetPhase() = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, BaseModulePhase.Unspecified)

    @Test
    fun routeRegisteredByAModuleReachesTheMainRouterState() = runBlocking {
        Registrar().start(BaseModuleParams(Any(), ConfigurationEnvironment.T0))

        var routes: List<@Composable () -> Unit> = emptyList()
        getMainRouterRoute().registerRouter { routes = it.toList() }()
        assertSame(route, routes.last())
    }
}
