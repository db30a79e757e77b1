package app.login

import app.navigation.layer.shownTexts
import androidx.activity.compose.ComposeHostView
import app.dialog.DialogMessageKind
import app.dialog2.PconPinDialogComposables
import app.navigation.layer.RemoteKeys
import app.navigation.layer.idleUntil
import app.navigation.layer.hostDialogLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginCodeScreenTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun texts() = host.shownTexts()

    @Test
    fun theBackChannelDialogShowsTheCodeOfItsModelAndItsCancelButtonClosesIt() {
        val service = hostDialogLayer(remote) { host = it }
        val model = LoginCodeModel(code = "AB12")
        val results = service.show(PconPinDialogComposables.content, model).test()
        idleUntil { "Login code password login" in texts() }
        model.code.value = "XY34ZW"
        var shown = texts()
        idleUntil { "Z" in texts().also { shown = it } }
        assertTrue(shown.toString(), shown.containsAll(listOf("X", "Y", "3", "4", "Z", "W", "Cancel", "Login code subtitle")))

        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        idleUntil { texts(); results.values().any { it is DialogMessageKind.Closed } }
        assertEquals(DialogMessageKind.Closed("cancel"), results.values().last())
    }
}
