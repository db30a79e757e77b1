/*
 * Answers every request with one fixed stream and ignores the model. The stream emits an abort
 * event, then a final event, then completes.
 */
package app.notification

import io.reactivex.rxjava3.core.Observable

internal class NotificationServiceImpl: NotificationService {
    val stream: Observable<NotificationEvent> = Observable.just(
        NotificationMessageAbort("dispose service"),
        NotificationMessageFinal("dispose service")
    )

    override fun observe(model: NotificationRequest): Observable<NotificationEvent> = stream

}
