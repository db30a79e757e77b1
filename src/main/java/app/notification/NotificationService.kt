package app.notification

import io.reactivex.rxjava3.core.Observable

/**
 * Returns a stream of events for the given model.
 */
interface NotificationService {
    fun observe(model: NotificationRequest): Observable<NotificationEvent>

    /** The recordings page's name for [observe]. */
    fun showNotification(model: NotificationRequest): Observable<NotificationEvent> = observe(model)

    /** Holds the call form that finds a page's service (`NotificationService.observe(focusRegistry)`). */
    companion object
}
