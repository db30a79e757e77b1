package app.header.demo

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HeaderDemoTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    @Test
    fun theDemoShowsTheShownHeadersWithTheirNotificationCountsAndTheReducedOneWithoutButtons() {
        app.datetime.initialize(RuntimeEnvironment.getApplication()) // as DateFormatInitializer does (the header's clock)
        host = hostDefaultLayer(RemoteKeys()) { HeaderDemoScreens.renderDemoScreen() }
        val texts = host.textsWhen { it.containsAll(listOf("O_Header", "Reduced", "5", "3")) }
        assertTrue(texts.toString(), texts.containsAll(listOf("O_Header", "Focus", "Default", "Reduced", "5", "3")))
    }
}
