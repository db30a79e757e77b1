package app.login

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.dialog.DialogService
import app.dialog.showDialog
import app.dialog2.DialogComposables
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostLayer
import app.dialog.DialogMessageKind
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import layers.findController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginInputTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    private fun texts(): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        host.renderPng()
        return host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < until) Thread.sleep(20)
    }

    @Test
    fun theLoginDialogShowsItsFieldsStaysOpenOnARefusedLoginAndClosesOnceTheLoginIsVerified() {
        val service = hostLayer("dialogLayer", 3, { DialogService(it) }, remote, { host = it }) { showDialog(entries) }
            .findController("dialogLayer") as DialogService
        val model = LoginViewModel(username = "anna@example.org", password = "wrong")
        val results = service.show(DialogComposables.content, model).test()
        waitUntil { "Login button" in texts() }
        val shown = texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("anna@example.org", "•••••", "Login remember me", "Cancel")))

        model.loginState = LoginState.VERIFICATION_FAILED
        repeat(30) { texts(); Thread.sleep(20) }
        assertTrue(results.values().toString(), results.values().none { it is DialogMessageKind.Closed })

        model.loginState = LoginState.VERIFICATION_OKAY
        waitUntil { texts(); results.values().any { it is DialogMessageKind.Closed } }
        assertEquals(DialogMessageKind.Closed("LoginVerificationOkay"), results.values().last())
    }
}
