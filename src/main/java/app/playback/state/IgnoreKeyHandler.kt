/*
 * Holds a key callback that deliberately does nothing with the event.
 */
package app.playback.state

import keyevent.VirtualKeyEvent

internal object IgnoreKeyHandler {
    fun ignoreKey(it: VirtualKeyEvent) {
    }
}
