/*
 * Binds pinField and repeatField to the handler, so each new TextFieldValue is passed along with
 * both fields in that order.
 */
package app.overlay

import androidx.compose.ui.text.input.TextFieldValue
import app.badge.EditableTextState

private class TextChangeCallback2(
        private val handler: (TextFieldValue, EditableTextState, EditableTextState) -> Unit,
        private val pinField: EditableTextState,
        private val repeatField: EditableTextState,
    ) : (TextFieldValue) -> Unit {
        override fun invoke(value: TextFieldValue) {
            handler(value, pinField, repeatField)
        }
    }
