/*
 * Serves as a key-event handler that does nothing: invoke forwards to onEventIgnored, which
 * discards the event and returns Unit.
 */
package app.overlay

import keyevent.VirtualKeyEvent

/** (VirtualKeyEvent) -> Unit {} as file-level object. */
private object EmptyEventLambda : (VirtualKeyEvent) -> Unit {
    @Suppress("FunctionName")
    fun onEventIgnored(event: VirtualKeyEvent) = Unit
    override fun invoke(event: VirtualKeyEvent) = onEventIgnored(event)
}
