package app.overlay

import androidx.compose.runtime.MutableState
import app.dialog.DialogProps

/** Sends a [PinCorrectDialogEvent] carrying the current pin state. */
internal class SubmitPinLambda(
    private val dialog: DialogProps<OverlayPinModel>,
    private val pinFlow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Reads pinFlow at click time, not when this lambda was built.
        dialog.message.onNext(PinCorrectDialogEvent(pinFlow.value))
    }
}
