package app.tv.teaser

import keyevent.VirtualKeyEvent

/**
 * Key event handler that ignores the event.
 */
internal object NoOpEventHandler : Function1<VirtualKeyEvent, Unit> {
    /**
     * Does nothing, so callers can pass a non-null handler that drops the event.
     */
    override fun invoke(keyEvent: VirtualKeyEvent) {
    }
}
