package wizard

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDialogLayer
import app.navigation.layer.shownTexts
import app.navigation.layer.textsWhen
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WizardDialogTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun texts() = host.shownTexts()

    private fun waitFor(text: String) = host.textsWhen { text in it }

    @Test
    fun theWizardDialogOpensOnPageOneAndItsButtonMovesToPageTwo() {
        val service = hostDialogLayer(remote) { host = it }
        service.show(FlowHolder.flowContent, WizardDialogModel("Setup", "Step by step")).test()
        assertTrue(waitFor("Wizard Page 1").containsAll(listOf("Wizard Page 1", "Title: Setup", "goto Page2")))
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        val page2 = waitFor("Wizard Page 2")
        assertTrue(page2.toString(), page2.containsAll(listOf("Wizard Page 2", "Message: Step by step", "goto Page3")))
    }
}
