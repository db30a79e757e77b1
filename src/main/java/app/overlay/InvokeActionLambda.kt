/*
 * Wraps a no-argument action as a key-event handler; invoke passes through onEvent, which ignores
 * the event and runs the action.
 */
package app.overlay

import keyevent.VirtualKeyEvent

/** (VirtualKeyEvent) -> Unit { action() } as class. */
private class InvokeActionLambda(
    private val action: () -> Unit,
) : (VirtualKeyEvent) -> Unit {
    @Suppress("FunctionName")
    fun onEvent(event: VirtualKeyEvent) = action()
    override fun invoke(event: VirtualKeyEvent) = onEvent(event)
}
