package app.ftu

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import app.dialog.CancelMessage
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDialogLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FtuConfirmDialogTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun waitUntil(done: () -> Boolean) = repeat(300) {
        if (!done()) { shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS); Thread.sleep(2); host.renderPng() }
    }

    /** Asks the exit question in a fresh dialog layer, presses [keys] and gives what the dialog reported. */
    private fun answer(vararg keys: KeyCodeConfig): List<Any> {
        val service = hostDialogLayer(remote) { host = it }
        val events = service.show({ confirmDialog(it) }, ExitDialogModel("Leave?", "Set up later.", null)).test()
        waitUntil { service.entries.content != null }
        for (key in keys) { repeat(5) { host.renderPng() }; remote.sendVirtualKey(key) }
        waitUntil { events.values().size > 1 }
        return events.values()
    }

    @Test
    fun theExitQuestionOpensOnAbortWhichKeepsTheWizard() {
        assertTrue(CancelMessage("back") in answer(KeyCodeConfig.OK_KEY))
    }
}
