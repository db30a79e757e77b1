/*
 * Holds the per-screen state of the block-input demo: the editable text model with its field icon,
 * the character handed to the keyboard, the keyboard layout and the log controller that collects
 * console lines.
 */
package app.inputdemo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import app.badge.EditableTextState
import app.lane.ConsoleLog
import app.navigation.DrawableIds
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts

internal class DemoState(
    keyboardLayout: KeyboardLayouts = KeyboardLayouts.STANDARD,
    val injectedCharacter: Char = ' ',
    val textFieldModel: EditableTextState = EditableTextState().apply {
        setIcon(DrawableIds.fieldIcon)
    }
) {
    val controller: ConsoleLog.LogLines = ConsoleLog.LogLines()

    // This is Compose state, so composables reading keyboardLayouts recompose when it changes;
    // outside code gets only the read-only delegate.
    private val keyboardLayoutsState = mutableStateOf(keyboardLayout)

    val keyboardLayouts: KeyboardLayouts by keyboardLayoutsState
}
