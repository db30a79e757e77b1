/*
 * Key event handler that stores each event's virtual key in a shared reference. Whoever holds that
 * reference sees the most recent key.
 */
package detailpage

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import kotlin.jvm.internal.Ref
import keyevent.VirtualKeyEvent

class KeyCodeCaptureLambda(private val captured: Ref.ObjectRef<KeyCodeConfig>) : (VirtualKeyEvent) -> Boolean {
    fun captureKeyCode(it: VirtualKeyEvent): Boolean {
        captured.element = it.virtualKey
        // False is returned for every event, so this handler never reports an event as handled.
        return false
    }

    override fun invoke(event: VirtualKeyEvent): Boolean {
        return captureKeyCode(event)
    }
}
