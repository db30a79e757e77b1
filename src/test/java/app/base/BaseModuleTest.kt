package app.base

import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.module.BaseModulePhase
import de.meldalio.module.BaseServiceError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseModuleTest {

    private class ProbeService : BaseService()

    private class Registrar(private val name: String, private val log: MutableList<String>) : BaseModule() {
        override suspend fun initialize() {
            log += "$name.initialize@${BaseModule.phase}"
        }
    }

    private class Root(private val log: MutableList<String>, vararg children: BaseModule) : BaseModule(*children) {
        override suspend fun onConfig(params: ModuleParams) {
            log += "root.onConfig"
            // Services want the run phase unless they say otherwise.
            assertThrows(BaseServiceError::class.java) { ProbeService() }
        }

        override suspend fun register() {
            log += "root.register@${BaseModule.phase}"
        }

        override suspend fun onRun(params: ModuleParams) {
            log += "root.onRun"
            ProbeService()
        }

        override suspend fun onPostRun() {
            log += "root.onPostRun"
        }
    }

    @Test
    fun modulesRegisterInConfigThenRunOnceChildrenFirst() = runBlocking {
        assertThrows(BaseServiceError::class.java) { ProbeService() }

        val log = mutableListOf<String>()
        val root = Root(log, Registrar("a", log), Registrar("b", log))
        val params = BaseModuleParams(Any(), ConfigurationEnvironment.T0)
        root.start(params)

        assertEquals(
            listOf(
                "a.initialize@Config", "b.initialize@Config", "root.onConfig", "root.register@Config",
                "root.onRun", "root.onPostRun",
            ),
            log,
        )
        assertTrue(root.isActive())
        assertEquals(BaseModulePhase.Active, BaseModule.phase)

        // A second start, of this or any other tree, walks nothing.
        root.start(params)
        Registrar("c", log).start(params)
        assertEquals(6, log.size)
    }
}
