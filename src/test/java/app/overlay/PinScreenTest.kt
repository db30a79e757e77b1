package app.overlay

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.dialog.DialogProps
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PinScreenTest {

    private fun ComposeHostView.texts(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        renderPng()
        return scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .flatMap { node -> node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } }
    }

    private fun RemoteKeys.type(vararg keys: KeyCodeConfig) = keys.forEach {
        sendVirtualKey(it)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pinScreen(remote: RemoteKeys, entered: MutableList<String>): Pair<DialogProps<OverlayPinModel>, ComposeHostView> {
        val model = OverlayPinModel("Enter your PIN", "Parental control", qrCodeUrl = null, verifyPinCallback = { pin ->
            entered += pin
            if (pin == "1234") OverlayPinModel.VerifyPinResult(LoginState.VERIFICATION_OKAY, null, "PIN accepted")
            else OverlayPinModel.VerifyPinResult(LoginState.VERIFICATION_FAILED, null, "Wrong PIN")
        })
        val props = DialogProps(model)
        return props to hostDefaultLayer(remote) { Screen.DEFAULT.PinScreen(props) }
    }

    @Test
    fun theDigitsTypedAreVerifiedAWrongPinIsRefusedTheRightOneConfirmsTheDialog() {
        val entered = mutableListOf<String>()
        val wrong = RemoteKeys()
        val (refused, refusedHost) = pinScreen(wrong, entered)
        val refusedEvents = refused.message.test()
        wrong.type(KeyCodeConfig.ONE_KEY, KeyCodeConfig.TWO_KEY, KeyCodeConfig.THREE_KEY, KeyCodeConfig.FIVE_KEY)
        assertTrue(refusedHost.texts().toString(), "Wrong PIN" in refusedHost.texts())
        refusedEvents.assertEmpty()

        val right = RemoteKeys()
        val (accepted, _) = pinScreen(right, entered)
        val acceptedEvents = accepted.message.test()
        right.type(KeyCodeConfig.ONE_KEY, KeyCodeConfig.TWO_KEY, KeyCodeConfig.THREE_KEY, KeyCodeConfig.FOUR_KEY)
        // Without comfort feature text the dialog reports the confirmed PIN after a short pause.
        acceptedEvents.awaitCount(1)
        acceptedEvents.assertValue(PinCorrectDialogEvent())
        assertEquals(listOf("1235", "1234"), entered)
    }
}
