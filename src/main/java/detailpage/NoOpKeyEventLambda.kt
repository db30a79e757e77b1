/*
 * Key event listener that accepts every event and does nothing with it.
 */
package detailpage

import keyevent.VirtualKeyEvent

object NoOpKeyEventLambda : (VirtualKeyEvent) -> Unit {
    fun ignoreKeyEvent(it: VirtualKeyEvent) {
    }

    override fun invoke(event: VirtualKeyEvent) {
        ignoreKeyEvent(event)
    }
}
