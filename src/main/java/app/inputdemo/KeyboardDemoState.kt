/*
 * Holds the keyboard demo's text model, injected character, console log lines, and a layout and
 * action list kept in Compose state. The layout defaults to PASSWORD and the actions default to
 * empty.
 */
package app.inputdemo

import androidx.compose.runtime.mutableStateOf
import app.badge.EditableTextState
import app.lane.ConsoleLog
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts

class KeyboardDemoState(
  keyboardLayout: KeyboardLayouts = KeyboardLayouts.PASSWORD,
  globalActions: List<String> = emptyList(),
  var injectedCharacter: Char = ' ',
  val textFieldModel: EditableTextState = EditableTextState(),
) {
  val actionState = ConsoleLog.LogLines()
  /**
   * The getters read these values during composition. Nothing in this class writes them.
   */
  private val keyboardLayoutState = mutableStateOf(keyboardLayout)
  private val globalActionsState = mutableStateOf(globalActions)
  val keyboardLayout get() = keyboardLayoutState.value
  val globalActions get() = globalActionsState.value
}
