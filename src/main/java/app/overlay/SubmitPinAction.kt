/*
 * Hands the PIN field's text to changePinCallback if one is set, then emits an okay message on the
 * dialog's message stream.
 */
package app.overlay

import app.badge.EditableTextState
import app.dialog.DialogMessage
import app.dialog.DialogProps

private class SubmitPinAction(
    private val dialogProps: DialogProps<ChangePinOverlayModel>,
    private val pinField: EditableTextState,
) : () -> Unit {
    override fun invoke() {
        dialogProps.model.changePinCallback?.invoke(pinField.value.text)
        // The okay message is emitted even when no changePinCallback is set.
        dialogProps.message.onNext(DialogMessage("okay"))
    }
}
