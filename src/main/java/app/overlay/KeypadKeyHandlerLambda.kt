/*
 * Handles direction keys on a paged PIN keypad. The current page, held in shared mutable state,
 * supplies a map from key to character, and that character is typed into the text state. On Page3
 * the left key deletes backward instead of typing.
 */
package app.overlay

import androidx.compose.runtime.MutableState
import app.badge.EditableTextState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.keypadKeyMap
import keyevent.VirtualKeyEvent

/** PIN keypad key handler: maps direction keys to the current page's characters. */
private class KeypadKeyHandlerLambda(
    private val page: MutableState<Assets.PINKeypadPage>,
    private val textState: EditableTextState,
) : (VirtualKeyEvent) -> Boolean {
    override operator fun invoke(event: VirtualKeyEvent): Boolean = when (event.virtualKey) {
        KeyCodeConfig.LEFT_KEY -> {
            if (page.value == Assets.PINKeypadPage.Page3) {
                textState.deleteBackward()
            } else {
                page.value.keypadKeyMap()[event.virtualKey]?.let { textState.insertChar(it) }
            }
            // Direction keys count as handled even when the current page maps no character to
            // them, so nothing is typed yet true is still returned.
            true
        }
        KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.UP_KEY, KeyCodeConfig.DOWN_KEY -> {
            page.value.keypadKeyMap()[event.virtualKey]?.let { textState.insertChar(it) }
            true
        }
        else -> false
    }
}
