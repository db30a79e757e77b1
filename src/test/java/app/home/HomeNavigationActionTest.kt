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
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.module.BaseModulePhase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date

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

    @Test
    fun theMainRouterOpensTheHomePageOfAHomeIntent() = runBlocking {
        HomeNavigationAction().start(BaseModuleParams(Any(), ConfigurationEnvironment.T0))
        app.datetime.initialize(RuntimeEnvironment.getApplication()) // as DateFormatInitializer does (the header's clock)

        host = hostDefaultLayer(RemoteKeys()) {
            RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(HomePageIntent("apps")))
        }

        val page = host.scene.semanticsOwners.flatMap { it.unmergedRootSemanticsNode.all() }
            .single { it.config.getOrNull(SemanticsProperties.TestTag) == DefaultConfigHolder.TAG }
        // its header's clock (today's name): the personal bar entry "apps" is selected once the bar loads
        val texts = page.all().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        assertTrue(texts.toString(), texts.any { it.startsWith(SimpleDateFormat("EEEE").format(Date())) })
    }
}
