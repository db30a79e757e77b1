/*
 * Pairs notification props with a process id and publishes show and abort events to observers.
 */
package app.notification

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.rx.extensions.toObservable

class NotificationHolder(
    val props: NotificationProps,
    val processId: Int
) {
    private var disposed: Boolean = false
    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so a subscriber that
     * arrives after show() still receives it.
     */
    private val events = BehaviorSubject.create<NotificationEvent>()
    private val eventsFlow: Observable<NotificationEvent> = events.toObservable()

    /**
     * Only sets the flag that isDisposed reads, and dispose() does not set it.
     */
    fun markDisposed() {
        disposed = true
    }

    fun getEvents(): Observable<NotificationEvent> = eventsFlow

    fun isDisposed(): Boolean = disposed

    fun dispose() {
        events.onNext(NotificationMessageAbort("dispose"))
    }

    fun show() {
        events.onNext(NotificationMessageShow("show"))
    }
}
