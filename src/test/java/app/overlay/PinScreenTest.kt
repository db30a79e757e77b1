package app.overlay

import app.navigation.layer.shownTexts
import android.os.Looper
import androidx.activity.compose.ComposeHostView
import app.dialog.DialogProps
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PinScreenTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }


    private fun RemoteKeys.type(vararg keys: KeyCodeConfig) = keys.forEach {
        sendVirtualKey(it)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theDigitsTypedAreVerifiedAWrongPinIsRefusedUntilRetryAndTheRightOneConfirmsTheDialog() {
        val entered = mutableListOf<String>()
        val model = OverlayPinModel("Enter your PIN", "Parental control", qrCodeUrl = null, verifyPinCallback = { pin ->
            entered += pin
            if (pin == "1234") OverlayPinModel.VerifyPinResult(LoginState.VERIFICATION_OKAY, null, "PIN accepted")
            else OverlayPinModel.VerifyPinResult(LoginState.VERIFICATION_FAILED, null, "Wrong PIN")
        })
        val props = DialogProps(model)
        val events = props.message.test()
        val remote = RemoteKeys()
        host = hostDefaultLayer(remote) { Screen.DEFAULT.PinScreen(props) }

        remote.type(KeyCodeConfig.ONE_KEY, KeyCodeConfig.TWO_KEY, KeyCodeConfig.THREE_KEY, KeyCodeConfig.FIVE_KEY)
        assertTrue(host.shownTexts().toString(), "Wrong PIN" in host.shownTexts())
        events.assertEmpty()

        // Retry (focused once the refusal shows) runs after its button's flash and returns to entry.
        remote.type(KeyCodeConfig.OK_KEY)
        val until = System.currentTimeMillis() + 5000
        while ("Wrong PIN" in host.shownTexts() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertFalse(host.shownTexts().toString(), "Wrong PIN" in host.shownTexts())

        remote.type(KeyCodeConfig.ONE_KEY, KeyCodeConfig.TWO_KEY, KeyCodeConfig.THREE_KEY, KeyCodeConfig.FOUR_KEY)
        // Without comfort feature text the dialog reports the confirmed PIN after a short pause.
        idleUntil { events.values().isNotEmpty() }
        events.assertValue(PinCorrectDialogEvent())
        assertEquals(listOf("1235", "1234"), entered)
    }
}
