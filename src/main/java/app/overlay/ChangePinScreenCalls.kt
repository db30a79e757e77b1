package app.overlay

import app.keyboard.Spacings
import de.meldalio.android.compose.ui.templates.overlay.ChangePinState
import tv.theme.TVGradients

// The change-PIN screen's (ChangePinScreenKt) names for the tree's classes.

/** The screen the overlays draw on. */
typealias OverlayScope = Screen

/** The change-PIN dialog's model (its class id is ChangePinModel). */
typealias ChangePinModel = ChangePinOverlayModel

/** Checks the new PIN, entered twice alike, with the model's verifier: true unless it fails (no verifier: true). */
suspend fun ChangePinOverlayModel.changePin(pin: String): Boolean =
    (verifyPinCallback?.invoke(pin)?.first ?: ChangePinState.Verified) != ChangePinState.Failed

/** Hands the checked PIN to the model's change callback. */
fun ChangePinOverlayModel.confirmPin(pin: String) {
    changePinCallback?.invoke(pin)
}

/** The gap between the buttons of a row. */
val Spacings.buttonRow get() = small

/** The gradient under an overlay's keypad, as the PIN dialog draws it. */
val TVGradients.overlay get() = A_Gradient_FullWidth_Bottom
