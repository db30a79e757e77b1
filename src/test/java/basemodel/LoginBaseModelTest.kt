package basemodel

import androidx.compose.runtime.Composable
import app.base.BaseModule
import app.base.BaseModuleParams
import app.ftu.FtuComposables
import app.navigation.getMainRouterRoute
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.module.BaseModulePhase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginBaseModelTest {

    /** The module phase is process-wide: each test here starts from a tree not yet started. */
    @Before @After
    fun resetPhase() = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, BaseModulePhase.Unspecified)

    @Test
    fun startingTheLoginModuleRegistersTheFtuPageRouteOnTheMainRouter() = runBlocking {
        LoginBaseModel().start(BaseModuleParams(Any(), ConfigurationEnvironment.T0))

        var routes: List<@Composable () -> Unit> = emptyList()
        getMainRouterRoute().registerRouter { routes = it.toList() }()
        assertTrue(routes.contains(FtuComposables.pageContent))
    }
}
