/*
 * Holds the demo page's state: a text model whose maxLength is set from DrawableIds.x1, a
 * Compose-observed keyboard layout, a focused character and the log lines the page appends to.
 */
package app.inputdemo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.badge.EditableTextState
import app.lane.ConsoleLog
import app.navigation.DrawableIds
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts

class InputDemoState(
    keyboardLayout: KeyboardLayouts = KeyboardLayouts.STANDARD,
    injectedCharacter: Char = ' ',
    val textFieldModel: EditableTextState = EditableTextState().apply { maxLength = DrawableIds.x1 },
) {
    private var currentKeyboardLayout by mutableStateOf(keyboardLayout)

    val keyboardState = ConsoleLog.LogLines()

    fun getKeyboardLayouts(): KeyboardLayouts {
        return currentKeyboardLayout
    }

    // Never reassigned inside the class, so focusedChar returns the constructor's
    // injectedCharacter.
    private var character: Char = injectedCharacter

    val focusedChar: Char
        get() = character
}
