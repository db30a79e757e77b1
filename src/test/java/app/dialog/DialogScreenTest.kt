package app.dialog

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDialogLayer
import app.overlay.OverlayModel
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import infopage.InfoPageContent
import io.reactivex.rxjava3.observers.TestObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DialogScreenTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }
    private val service by lazy {
        hostDialogLayer(remote) { host = it }
    }

    /** Runs the main looper (and lets real time pass for the flash and the closing timer) until [done]. */
    private fun waitUntil(done: () -> Boolean) {
        repeat(1000) { if (!done()) { shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS); Thread.sleep(2) } }
    }

    private fun showMessage(): TestObserver<DialogResult> {
        val events = service.showMessage("Recording", "Saved").test()
        waitUntil { service.entries.content != null }
        host.renderPng()
        return events
    }

    private fun TestObserver<DialogResult>.closed(): DialogResult {
        waitUntil { values().any { it is DialogMessageKind.Closed } }
        return values().last()
    }

    @Test
    fun theOverlayDialogOfTheDialogLayerClosesWithItsOkButton() {
        val events = showMessage()
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        assertEquals(DialogMessageKind.Closed("ok"), events.closed())
        assertTrue(ConfirmMessage("ok") in events.values())
    }

    @Test
    fun backAbortsTheDialog() {
        val events = showMessage()
        remote.sendVirtualKey(KeyCodeConfig.BACK_KEY)
        assertEquals(DialogMessageKind.Closed("key"), events.closed())
    }

    @Test
    fun theInfoPagesInformativeOverlayClosesOnTheInfoKey() {
        val events = service.show(InfoPageContent.contentLambda, OverlayModel("Audio", "Choose the language.")).test()
        waitUntil { service.entries.content != null }
        host.renderPng()
        remote.sendVirtualKey(KeyCodeConfig.INFO_KEY)
        assertEquals(DialogMessageKind.Closed("close"), events.closed())
    }
}
