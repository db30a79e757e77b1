/*
 * Watches the connection state and, while it is offline, shows a connection-lost notification
 * whose text gains one dot per second. On the fifth tick it switches the text to an offline
 * message and calls onOffline. switchMap on the state stream drops the countdown whenever a new
 * state arrives, and takeUntil ends the whole chain when disposeComposable emits. Nothing runs
 * until observeConnectionState is called.
 */
package de.meldalio.app.tv.services

import android.content.Context
import app.base.BaseService
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModelImpl
import app.notification.NotificationMessageStart
import app.notification.notificationService
import app.rx.extensions.logEvents
import app.text.getString2
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class ConnectionService(
    private val disposeComposable: Observable<Unit>,
    private val connectionManager: ObservableConnectionManager,
    private val rootComponent: FocusRegistry,
    private val context: Context,
    private val onOffline: () -> Unit
) :
    BaseService() {
    /**
     * Each call makes its own subscription, and the returned Disposable is not kept, so calling
     * this twice runs two countdowns for each offline state.
     */
    fun observeConnectionState() {
        connectionManager.connectionState
            .logEvents(Companion.TAG, "change connection state", Logger.Level.INFO)
            .switchMap { state ->
                if (state.isOffline) {
                    // One model is created for each offline state, and the ticks below rewrite its
                    // message field in place.
                    val model = NotificationModelImpl(
                        context.getString2(ResourceIds.connectionLostMessage),
                        NotificationType.Info,
                        Long.MAX_VALUE,
                        true
                    )
                    // Once the notice is shown, add one dot per tick and give up after five ticks
                    rootComponent.notificationService().observe(model)
                        .filter { it is NotificationMessageStart }
                        .switchMap {
                            // The interval emits 0, 1, 2… one second apart, and the map below
                            // shifts that to 1, 2, 3… The filter keeps only 1 to 5, so later ticks
                            // are dropped while the interval keeps running until the state changes
                            // or disposal.
                            Observable.interval(
                                1L,
                                TimeUnit.SECONDS
                            )
                        }
                        .map { it + 1 }
                        .filter { it <= 5 }
                        .doOnNext { count ->
                            if (count < 5) {
                                // For counts 1 to 4 the dots go on a new line after the base text;
                                // for example, count 3 gives the base text, a newline and "...".
                                val curMsg =
                                    context.getString2(ResourceIds.connectionLostMessage) + "\n" + ".".repeat(
                                        count.toInt()
                                    )
                                model.message = curMsg
                            } else {
                                // At count 5 the offline text replaces the dots and onOffline runs
                                // once for each NotificationMessageStart.
                                model.message = context.getString2(ResourceIds.offlineMessage)
                                onOffline()
                            }
                        }
                } else
                    Observable.never()
            }
            .takeUntil(disposeComposable)
            .subscribe()
    }

    /**
     * Left empty so that the TAG extension in ConnectionServiceTag can attach to
     * ConnectionService.Companion.
     */
    companion object
}
