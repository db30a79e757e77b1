package app.demo.progress

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import app.demo4.resetDemoHub
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.press
import app.navigation.layer.startDemoHub
import app.navigation.layer.textsWhen
import app.storage.AndroidStorage
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.storage

/** The progress bar demo: listed under UI design / progress bar tests, its page shows the two indicators' captions. */
@RunWith(RobolectricTestRunner::class)
class ProgressBarDemoWrapperTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::host.isInitialized) runCatching { host.scene.close() } }

    @Test
    fun theProgressBarDemoIsListedAndOkOpensItsPage() {
        startDemoHub(ProgressBarDemoWrapper())
        val store = AndroidStorage.create(RuntimeEnvironment.getApplication())
        host = hostDefaultLayer(remote) {
            CompositionLocalProvider(storage provides store) {
                RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::ProgressBarTests")))
            }
        }
        assertTrue(host.textsWhen { "ProgressBar Examples" in it }.contains("ProgressBar Examples"))

        remote.press(KeyCodeConfig.OK_KEY, host)
        val page = listOf("M_Progress_Content_Button", "M_Progress_Content_Tile")
        val shown = host.textsWhen { it.containsAll(page) }
        assertTrue(shown.toString(), shown.containsAll(page))
    }
}
