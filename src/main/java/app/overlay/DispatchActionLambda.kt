/*
 * Adapts a no-argument action into a key-event handler: invoke goes through onEventInvoke, which
 * ignores the event and runs the action once.
 */
package app.overlay

import keyevent.VirtualKeyEvent

/** (VirtualKeyEvent) -> Unit { action() } as class. */
private class DispatchActionLambda(
    private val action: () -> Unit,
) : (VirtualKeyEvent) -> Unit {
    @Suppress("FunctionName")
    fun onEventInvoke(event: VirtualKeyEvent) = action()
    override fun invoke(event: VirtualKeyEvent) = onEventInvoke(event)
}
