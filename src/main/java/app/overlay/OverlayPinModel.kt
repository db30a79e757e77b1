/*
 * Holds the state of a PIN dialog. Title and message are Compose-observable, start from the fixed
 * constructor values and can be swapped and later restored.
 */
package app.overlay

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.dialog.DialogModel
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import settings.SettingsStore

class OverlayPinModel(
    val message: String,
    val title: String? = null,
    comfortFeatureText: String? = null,
    val qrCodeUrl: String?,
    val restorePinCallback: (() -> Unit)? = null,
    val validateComfortFeatureActivation: suspend (Boolean, SettingsStore) -> Boolean = { v, _ -> v },
    val verifyPinCallback: (suspend (pin: String) -> VerifyPinResult)? = null,
): DialogModel {

    override val classId = overlayPinClassId()

    // The title and message vals stay unchanged, so the reset callback can copy them back into
    // these fields.
    var titleText: String? by mutableStateOf(title)

    var messageText by mutableStateOf(message)

    val comfortFeatureText: String? by mutableStateOf(comfortFeatureText)

    // Every new model starts in the NORMAL login state.
    var loginState: LoginState by mutableStateOf(LoginState.NORMAL)

    // Returned by verifyPinCallback. The overlay's handling of these fields is not visible here.
    data class VerifyPinResult(
        val loginState: LoginState,
        val lockedInSeconds: Int?,
        val resultMessage: String?,
        val overrideHeadline: String? = null,
        val overrideSubHeadline: String? = null,
    )

    companion object
}
