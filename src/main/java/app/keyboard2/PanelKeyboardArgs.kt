/*
 * Bundles the inputs that PanelKeyboard passes to KeyboardController, both when the controller is
 * first remembered and on every later update.
 */
package app.keyboard2

import app.badge.EditableTextState
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts

class PanelKeyboardArgs(
    val keyboardLayout: KeyboardLayouts,
    val onAction: ((KeyboardKey) -> Unit)?,
    val focusCharacter: Char?,
    val textFieldModel: EditableTextState,
    val globalActions: List<String>?,
    val onShiftChange: ((Boolean) -> Unit)?,
    val autofocus: Boolean,
)
