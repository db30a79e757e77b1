/*
 * Observable demo state: the keyboard that receives keypad input, the last character for each of
 * three keyboards, and the shared log. The constructor arguments only set the initial values.
 */
package app.inputdemo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.lane.ConsoleLog

/*
 * The parametrizable state of the demo.
 */
class PanelKeyboardDemo02State(
    selectedKeyboard: Int = 0,
    injectedCharacter1: Char? = null,
    injectedCharacter2: Char? = null,
    injectedCharacter3: Char? = null
) {

    val logger = ConsoleLog.LogLines()

    /**
     * 0 selects no keyboard until some keyboard's onSelect runs.
     */
    var selectedKeyboard by mutableStateOf(selectedKeyboard)
    var firstInput by mutableStateOf(injectedCharacter1)
    var secondInput by mutableStateOf(injectedCharacter2)
    var thirdInput by mutableStateOf(injectedCharacter3)

}
