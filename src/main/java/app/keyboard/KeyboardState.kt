/*
 * Read-only view of keyboard state that is handed to content composables.
 */
package app.keyboard

import app.badge.EditableTextState

interface KeyboardState {
    val focusedChar: Char?

    val textFieldModel: EditableTextState

    val onCaseChanged: (Boolean) -> Unit
}
