/*
 * Keeps keyboard state. The focused character and text field model are Compose state, so reads
 * trigger recomposition; the case and focus flags are plain fields read inside key handlers.
 */
package app.keyboard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.badge.EditableTextState

class KeyboardModel(
    textFieldModel: EditableTextState = EditableTextState(),
    focusedChar: Char? = null,
    isUpperKeyboard: Boolean = true,
    hasFocus: Boolean = false,
) : KeyboardState {

    override var focusedChar: Char? by mutableStateOf(focusedChar)
    /**
     * Must be assigned before its first read, or the read throws.
     */
    override lateinit var onCaseChanged: (Boolean) -> Unit
    override val textFieldModel by mutableStateOf(textFieldModel)
    var isUpperKeyboard = isUpperKeyboard
    var hasFocus = hasFocus
}
