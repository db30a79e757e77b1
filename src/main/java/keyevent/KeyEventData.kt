package keyevent

import android.view.KeyEvent

/**
 * Represents data associated with a key event.
 *
 * This data class encapsulates an [android.view.KeyEvent] object along with a flag indicating whether the event has been
 * marked as handled.
 *
 * @property event The [android.view.KeyEvent] object that represents the low-level key event data.
 * @property handled A boolean flag indicating if the key event has been processed or consumed.
 */
internal data class KeyEventData(
    val event: KeyEvent,
    var handled: Boolean = false
) {
    /**
     * Provides a string representation of the [KeyEventData] object, including details about the key event
     * and whether it has been marked as handled.
     *
     * @return A string representation of the [KeyEventData], formatted as
     * "KeyEventData(event=..., handled=...)".
     */
    override fun toString(): String = "KeyEventData(event=$event, handled=$handled)"
}
