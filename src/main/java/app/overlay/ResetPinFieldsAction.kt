/*
 * Returns the change-PIN dialog to its starting point: the model state becomes Initialized and
 * pinMode is cleared. Both fields are emptied, unfocused, stripped of placeholder and minimum
 * length, and disabled. Any error message is removed.
 */
package app.overlay

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.badge.EditableTextState
import app.dialog.DialogProps
import de.meldalio.android.compose.ui.templates.overlay.ChangePinState

private class ResetPinFieldsAction(
        private val dialogProps: DialogProps<ChangePinOverlayModel>,
        private val pinMode: MutableState<Boolean>,
        private val pinField: EditableTextState,
        private val repeatField: EditableTextState,
        private val errorMessage: MutableState<String?>,
    ) : () -> Unit {
        override fun invoke() {
            dialogProps.model.state.value = ChangePinState.Initialized
            pinMode.value = false
            // A new TextFieldValue has empty text, which PinLengthEffect treats as length 0.
            pinField.value = TextFieldValue()
            pinField.focused = false
            pinField.placeholder = null
            pinField.minLength = null
            pinField.enabled = false
            repeatField.value = TextFieldValue()
            repeatField.focused = false
            repeatField.placeholder = null
            repeatField.minLength = null
            repeatField.enabled = false
            errorMessage.value = null
        }
    }
