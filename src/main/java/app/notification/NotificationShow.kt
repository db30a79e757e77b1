package app.notification

import app.navigation.layer.FocusRegistry
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/** The notification layer's service in the form the demo pages call it: `notificationLayer().show(model).start()`. */
fun FocusRegistry.notificationLayer(): NotificationService = notificationService()

/**
 * A notification of [service] ready to be shown: [start] (or subscribing) shows [model] until its
 * timeout (or the layer closes); as a source it hands on the notification's events.
 */
class PendingNotification(private val service: NotificationService, private val model: NotificationRequest) : Observable<NotificationEvent>() {
    fun start(): Disposable = service.observe(model).subscribe({}, {})

    override fun subscribeActual(observer: Observer<in NotificationEvent>) = service.observe(model).subscribe(observer)
}

fun NotificationService.show(model: NotificationRequest): PendingNotification = PendingNotification(this, model)

/** The layer's service as the content tile demo reaches it from its root component. */
fun showNotification(rootComponent: FocusRegistry): NotificationService = rootComponent.notificationLayer()

/** The portrait demo's form: `notificationLayer().send(model).show()`. */
fun NotificationService.send(model: NotificationRequest): PendingNotification = show(model)

fun PendingNotification.show(): Disposable = start()

/** The content tile demo's form: `show(model).subscribe()`. */
fun PendingNotification.subscribe(): Disposable = start()

/** The functional tile demo's form: `rootComponent.notifications().show(model).start()`. */
fun FocusRegistry.notifications(): NotificationService = notificationLayer()

/** The user PIN change's form: `addNotification(model).subscribe()` shows [model]. */
fun NotificationService.addNotification(model: NotificationRequest): PendingNotification = show(model)
