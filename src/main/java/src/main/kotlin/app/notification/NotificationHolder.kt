package app.notification

import Gc.g_2
import ad.a_2
import app.rx.extensions.toObservable

class NotificationHolder(
    val props: NotificationProps,
    val processId: Int
) {
    private var disposed: Boolean = false
    /**
     * Both show() and dispose() emit into this; eventsFlow is derived from it once.
     */
    private val events = a_2.s1<NotificationEvent>()
    private val eventsFlow: g_2<NotificationEvent> = events.toObservable()

    /**
     * This is the only place disposed is set; dispose() emits AbortMessage but leaves isDisposed()
     * false.
     */
    fun markDisposed() {
        disposed = true
    }

    fun getEvents(): g_2<NotificationEvent> = eventsFlow

    fun isDisposed(): Boolean = disposed

    fun dispose() {
        events.q(AbortMessage("dispose"))
    }

    fun show() {
        events.q(ShowMessage("show"))
    }
}
