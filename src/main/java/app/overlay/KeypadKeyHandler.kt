package app.overlay

import androidx.compose.runtime.MutableState
import app.badge.EditableTextState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.keypadKeyMap
import keyevent.VirtualKeyEvent

/**
 * Maps the directional keys to the characters of the current keypad page.
 * On Page3 the LEFT key deletes from the active field instead.
 */
private class KeypadKeyHandler(
    private val pageState: MutableState<Assets.PINKeypadPage>,
    private val pinField: EditableTextState,
    private val repeatField: EditableTextState,
    private val onDigit: (Char) -> Unit,
) : ((VirtualKeyEvent) -> Boolean) {
    override fun invoke(event: VirtualKeyEvent): Boolean {
        // Only the four directional keys are consumed; any other key returns false and passes on.
        when (event.virtualKey) {
            KeyCodeConfig.LEFT_KEY -> {
                // On Page3, LEFT deletes from the repeat field, or from the PIN field once the repeat field is empty.
                if (pageState.value == Assets.PINKeypadPage.Page3) {
                    val activeField = if (repeatField.value.text.isEmpty()) pinField
                    else repeatField
                    activeField.deleteBackward()
                } else {
                    // A key missing from the page's map inserts nothing but is still consumed.
                    val char = pageState.value.keypadKeyMap()[event.virtualKey]
                    if (char != null) {
                        onDigit(char)
                    }
                }
                return true
            }
            // These keys always insert through the current page's map, on every page.
            KeyCodeConfig.RIGHT_KEY,
            KeyCodeConfig.UP_KEY,
            KeyCodeConfig.DOWN_KEY,
                -> {
                val char = pageState.value.keypadKeyMap()[event.virtualKey]
                if (char != null) {
                    onDigit(char)
                }
                return true
            }
            else -> return false
        }
    }
}
