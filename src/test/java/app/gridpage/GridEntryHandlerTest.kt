package app.gridpage

import app.base.BaseModule
import app.base.BaseModuleParams
import app.navigation.getMainRouterRoute
import compose.router.RouterState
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
class GridEntryHandlerTest {
    /** The module phase is process-wide: the module starts from a tree not yet started. */
    @Before @After
    fun resetPhase() = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, BaseModulePhase.Unspecified)

    @Test
    fun startingTheModuleRegistersTheGridRoutesOnTheMainRouterState() = runBlocking {
        // The main router's routes, taken back after the test (no router is bound to it here).
        @Suppress("UNCHECKED_CAST")
        val routes = RouterState::class.java.getDeclaredField("routes").apply { isAccessible = true }
            .get(getMainRouterRoute()) as MutableList<Any?>
        val before = routes.toList()
        try {
            GridEntryHandler().start(BaseModuleParams(Any(), ConfigurationEnvironment.T0))
            assertEquals(before + GridRouteComposables.gridPreview, routes)
        } finally {
            routes.clear()
            routes.addAll(before)
        }
    }
}
