package wizard

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.dialog.DialogService
import app.dialog.showDialog
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import layers.findController
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WizardDialogTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    private fun texts(): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        host.renderPng()
        return host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    private fun waitFor(text: String): List<String> {
        val until = System.currentTimeMillis() + 5000
        var texts = texts()
        while (text !in texts && System.currentTimeMillis() < until) { Thread.sleep(20); texts = texts() }
        return texts
    }

    @Test
    fun theWizardDialogOpensOnPageOneAndItsButtonMovesToPageTwo() {
        val service = hostLayer("dialogLayer", 3, { DialogService(it) }, remote, { host = it }) { showDialog(entries) }
            .findController("dialogLayer") as DialogService
        service.show(FlowHolder.flowContent, WizardDialogModel("Setup", "Step by step")).test()
        assertTrue(waitFor("Wizard Page 1").containsAll(listOf("Wizard Page 1", "Title: Setup", "goto Page2")))
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        val page2 = waitFor("Wizard Page 2")
        assertTrue(page2.toString(), page2.containsAll(listOf("Wizard Page 2", "Message: Step by step", "goto Page3")))
    }
}
