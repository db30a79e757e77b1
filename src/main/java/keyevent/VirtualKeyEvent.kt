package keyevent

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyEventAction

/**
 * Represents a virtual key event that simulates a key press or release action.
 *
 * @property character The optional [Char] representation of the key event, or null.
 * @property virtualKey The [KeyCodeConfig] representing the virtual key being triggered.
 * @property action The [KeyEventAction] indicating whether the key event is a press (Down) or release (Up).
 */
data class VirtualKeyEvent(
    val character: Char?,
    val virtualKey: KeyCodeConfig,
    private val action: KeyEventAction,
) {
    /**
     * Provides a string representation of the [VirtualKeyEvent] object, including details about
     * the key event, its associated character, virtual key, and action.
     *
     * @return A string representation of the [VirtualKeyEvent], formatted as
     * "KeyEvent(char=..., virtualKey=..., action=...)".
     */
    override fun toString(): String = "KeyEvent(char=$character, virtualKey=$virtualKey, action=$action)"

    /**
     * Indicates whether the key event represents a "Down" action,
     * meaning the key is being pressed.
     *
     * @return `true` if the action is [KeyEventAction.Down], `false` otherwise.
     */
    val isDown: Boolean get() = action == KeyEventAction.Down

    /**
     * Indicates whether the key event represents an "Up" action, meaning the key is being released.
     *
     * @return `true` if the action is [KeyEventAction.Up], `false` otherwise.
     */
    val isUp: Boolean get() = action == KeyEventAction.Up
}
