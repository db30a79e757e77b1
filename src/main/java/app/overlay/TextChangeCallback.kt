/*
 * Adapts a three-argument text handler to a single-argument text change callback by binding the
 * two fields it was built with.
 */
package app.overlay

import androidx.compose.ui.text.input.TextFieldValue
import app.badge.EditableTextState

private class TextChangeCallback(
        private val handler: (TextFieldValue, EditableTextState, EditableTextState) -> Unit,
        private val pinField: EditableTextState,
        private val repeatField: EditableTextState,
    ) : (TextFieldValue) -> Unit {
        override fun invoke(value: TextFieldValue) {
            handler(value, pinField, repeatField)
        }
    }
