/*
 * Turns a key event from one of the ten number keys into its digit character and hands that digit
 * to onDigit.
 */
package app.overlay

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.VirtualKeyEvent

/**
 * Maps the number keys (ONE_KEY to ZERO_KEY) to digits and passes them to onDigit.
 */
private class DigitKeyHandler(
    private val onDigit: (Char) -> Unit,
) : ((VirtualKeyEvent) -> Boolean) {
    override fun invoke(event: VirtualKeyEvent): Boolean {
        // Any key other than the ten digit keys maps to null, so nothing is forwarded for it.
        val char = when (event.virtualKey) {
            KeyCodeConfig.ONE_KEY -> '1'
            KeyCodeConfig.TWO_KEY -> '2'
            KeyCodeConfig.THREE_KEY -> '3'
            KeyCodeConfig.FOUR_KEY -> '4'
            KeyCodeConfig.FIVE_KEY -> '5'
            KeyCodeConfig.SIX_KEY -> '6'
            KeyCodeConfig.SEVEN_KEY -> '7'
            KeyCodeConfig.EIGHT_KEY -> '8'
            KeyCodeConfig.NINE_KEY -> '9'
            KeyCodeConfig.ZERO_KEY -> '0'
            else -> null
        }
        if (char != null) {
            onDigit(char)
        }
        // Reports true only when a digit was forwarded, so any other key is left unhandled.
        return char != null
    }
}
