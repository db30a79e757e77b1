/*
 * Turns each key event into a call of the key-code callback with its virtual key. The callback's
 * Boolean answer is ignored.
 */
package detailpage

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.VirtualKeyEvent

class KeyEventForwardLambda(private val onKeyEvent: (KeyCodeConfig) -> Boolean) : (VirtualKeyEvent) -> Unit {
    fun forwardKeyEvent(it: VirtualKeyEvent) {
        onKeyEvent(it.virtualKey)
    }

    override fun invoke(event: VirtualKeyEvent) {
        forwardKeyEvent(event)
    }
}
