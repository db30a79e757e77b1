/*
 * Holds the demo's keyboard layout and injected character as Compose state, plus a log buffer for
 * events.
 */
package app.inputdemo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.lane.ConsoleLog
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts

class KeyboardState(
  keyboardLayout: KeyboardLayouts = KeyboardLayouts.STANDARD,
  injectedCharacter: Char? = null,
) {

  val controllerState = ConsoleLog.LogLines()

  /**
   * Compose state, so assigning a new layout recomposes every reader.
   */
  var layout by mutableStateOf(keyboardLayout)
  var character by mutableStateOf(injectedCharacter)

}
