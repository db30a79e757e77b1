package demo.optionpanel

import androidx.activity.compose.ComposeHostView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo4.resetDemoHub
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.shownTexts
import app.window.LocalActivity
import compose.router.RouterHost
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.layertest.LayerOptionPanelTestIntent
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The option panel test page, registered by its module, opens on the main router with its panel button. */
@RunWith(RobolectricTestRunner::class)
class OptionPanelTestsPageTest {
    private class Hub(vararg children: BaseModule) : BaseModule(*children)

    private val remote = RemoteKeys()
    private lateinit var page: ComposeHostView

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() {
        if (::page.isInitialized) page.scene.close()
    }

    @Test
    fun itsEntryOpensThePage() {
        runBlocking { Hub(OptionPanelTestsRegistration()).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        page = hostDefaultLayer(remote) {
            CompositionLocalProvider(LocalActivity provides activity) {
                RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(LayerOptionPanelTestIntent())) { it.bind() }
            }
        }
        idleUntil { "Button 1.1 (panel)" in page.shownTexts() }
        assertTrue(page.shownTexts().toString(), "Layer Option Panel tests" in page.shownTexts())
    }
}
