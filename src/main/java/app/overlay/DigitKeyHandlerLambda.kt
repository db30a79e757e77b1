/*
 * Types a digit from a key event: each of the ten number keys maps to its digit, which goes into
 * the shared text state, and any other key leaves the text alone.
 */
package app.overlay

import app.badge.EditableTextState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.VirtualKeyEvent

/** Digit key handler for the PIN keypad. */
internal class DigitKeyHandlerLambda(private val textState: EditableTextState) : (VirtualKeyEvent) -> Boolean {
    override operator fun invoke(event: VirtualKeyEvent): Boolean {
        val digit: Char? = when (event.virtualKey) {
            KeyCodeConfig.ONE_KEY   -> '1'
            KeyCodeConfig.TWO_KEY   -> '2'
            KeyCodeConfig.THREE_KEY -> '3'
            KeyCodeConfig.FOUR_KEY  -> '4'
            KeyCodeConfig.FIVE_KEY  -> '5'
            KeyCodeConfig.SIX_KEY   -> '6'
            KeyCodeConfig.SEVEN_KEY -> '7'
            KeyCodeConfig.EIGHT_KEY -> '8'
            KeyCodeConfig.NINE_KEY  -> '9'
            KeyCodeConfig.ZERO_KEY  -> '0'
            else -> null
        }
        digit?.let { textState.insertChar(it) }
        // Returns true only when a digit was inserted. For example, ZERO_KEY types '0' and returns
        // true, while LEFT_KEY returns false with nothing typed.
        return digit != null
    }
}
