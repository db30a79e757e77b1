/*
 * Wraps a key action so that it runs the action and then always reports the key as consumed.
 */
package app.playback.state

import keyevent.VirtualKeyEvent

class ConsumedKeyHandler(
    private val handler: (VirtualKeyEvent) -> Unit
) : (VirtualKeyEvent) -> Boolean {
    override fun invoke(it: VirtualKeyEvent): Boolean {
        handler(it)
        return true
    }
}
