package app.login

import app.navigation.layer.shownTexts
import androidx.activity.compose.ComposeHostView
import app.dialog.DialogMessageKind
import app.dialog.DialogService
import app.dialog.showDialog
import app.dialog2.PconPinDialogComposables
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import layers.findController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginCodeScreenTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    private fun texts() = host.shownTexts()

    private fun waitUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < until) Thread.sleep(20)
    }

    @Test
    fun theBackChannelDialogShowsTheCodeOfItsModelAndItsCancelButtonClosesIt() {
        val service = hostLayer("dialogLayer", 3, { DialogService(it) }, remote, { host = it }) { showDialog(entries) }
            .findController("dialogLayer") as DialogService
        val model = LoginCodeModel(code = "AB12")
        val results = service.show(PconPinDialogComposables.content, model).test()
        waitUntil { "Login code password login" in texts() }
        model.code.value = "XY34ZW"
        var shown = texts()
        waitUntil { "Z" in texts().also { shown = it } }
        assertTrue(shown.toString(), shown.containsAll(listOf("X", "Y", "3", "4", "Z", "W", "Cancel", "Login code subtitle")))

        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        waitUntil { texts(); results.values().any { it is DialogMessageKind.Closed } }
        assertEquals(DialogMessageKind.Closed("cancel"), results.values().last())
    }
}
