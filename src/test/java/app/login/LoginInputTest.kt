package app.login

import app.navigation.layer.shownTexts
import androidx.activity.compose.ComposeHostView
import app.dialog2.DialogComposables
import app.navigation.layer.RemoteKeys
import app.navigation.layer.idleUntil
import app.navigation.layer.hostDialogLayer
import app.dialog.DialogMessageKind
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginInputTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun texts() = host.shownTexts()

    @Test
    fun theLoginDialogShowsItsFieldsStaysOpenOnARefusedLoginAndClosesOnceTheLoginIsVerified() {
        val service = hostDialogLayer(remote) { host = it }
        val model = LoginViewModel(username = "anna@example.org", password = "wrong")
        val results = service.show(DialogComposables.content, model).test()
        idleUntil { "Login button" in texts() }
        val shown = texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("anna@example.org", "•••••", "Login remember me", "Cancel")))

        model.loginState = LoginState.VERIFICATION_FAILED
        repeat(30) { texts(); Thread.sleep(20) }
        assertTrue(results.values().toString(), results.values().none { it is DialogMessageKind.Closed })

        model.loginState = LoginState.VERIFICATION_OKAY
        idleUntil { texts(); results.values().any { it is DialogMessageKind.Closed } }
        assertEquals(DialogMessageKind.Closed("LoginVerificationOkay"), results.values().last())
    }
}
