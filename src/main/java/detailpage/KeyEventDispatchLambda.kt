/*
 * Adapts a key-code callback into a key event listener. Each event's virtual key is passed on, and
 * the callback's Boolean result is dropped.
 */
package detailpage

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.VirtualKeyEvent

class KeyEventDispatchLambda(private val onKeyEvent: (KeyCodeConfig) -> Boolean) : (VirtualKeyEvent) -> Unit {
    fun dispatchKeyEvent(it: VirtualKeyEvent) {
        onKeyEvent(it.virtualKey)
    }

    override fun invoke(event: VirtualKeyEvent) {
        dispatchKeyEvent(event)
    }
}
