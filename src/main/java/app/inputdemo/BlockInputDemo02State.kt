/*
 * Holds the demo's keyboard layout, the global actions shown on the keyboard, the injected
 * character, the text model and the console log lines.
 */
package app.inputdemo

import androidx.compose.runtime.mutableStateOf
import app.badge.EditableTextState
import app.lane.ConsoleLog
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts

/**
 * The defaults give an email layout, three domain suffixes as global actions and a space as the
 * injected character.
 */
class BlockInputDemo02State(
    keyboardLayout: KeyboardLayouts = KeyboardLayouts.EMAIL,
    globalActions: List<String> = listOf("@streamhub.example", "@mailbox.example", "@web.de"),
    var injectedCharacter: Char = ' ',
    val textFieldModel: EditableTextState = EditableTextState().apply {
        this.label = "sample.user@mailbox.example"
    }
) {
    // Key clicks and the ready callback append to these lines, and the console renderer reads
    // them.
    val keyboardState = ConsoleLog.LogLines()

    // keyboard layout
    private val keyboardLayoutState = mutableStateOf(keyboardLayout)
    // The getter reads a Compose mutable state, so composables that use it are recomposed when the
    // state changes.
    val keyboardLayout: KeyboardLayouts
        get() = keyboardLayoutState.value

    // global actions
    private val globalActionsState = mutableStateOf(globalActions)
    val globalActions: List<String>
        get() = globalActionsState.value
}
