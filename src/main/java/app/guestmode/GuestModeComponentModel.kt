/*
 * Reacts to guest-mode events from the monitoring stream. An event arriving more than the window
 * after the last notified one shows an info notification. Further events inside that window are
 * counted, and once the count passes the threshold the counters are cleared and the user state is
 * refreshed on the main thread. The timestamp and counter are instance fields shared by every
 * event of the subscription.
 */
package app.guestmode

import android.content.Context
import app.coroutines.launchOnMain
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationService
import app.rx.extensions.retryWithTimer
import app.text.getString2
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import java.time.Duration
import java.time.Instant

class GuestModeComponentModel {
    fun observeGuestMode(rootComponent: FocusRegistry, context: Context): Observable<SystemMonitoring.GuestModeEvent> {
        val tag = Companion.getTag()
        val debugWriter = Logger.debugWriter
        if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
            debugWriter(tag, "initialize", null, null, null)
        }


        return SystemMonitoringEvents.eventsFor("GuestMode")
            .ofType(SystemMonitoring.GuestModeEvent::class.java)
            .doOnNext({ event ->
                if (Duration.between(lastEventTime, event.timeStamp) > window) {
                    rootComponent.notificationService()
                        .observe(
                            NotificationModel2(
                                context.getString2(ResourceIds.guest_mode_notification),
                                NotificationType.Info,
                                showAdditional = true)
                        )
                        .subscribe()
                    eventCount = 1
                    lastEventTime = event.timeStamp
                } else {
                    eventCount++
                    // too many events within the window: reset and refresh the user state
                    if (eventCount > threshold) {
                        eventCount = 0
                        // Resetting to EPOCH makes the next event exceed the window, so it
                        // notifies again.
                        lastEventTime = Instant.EPOCH
                        launchOnMain {
                            ApplicationClientSam.refreshUserState(SystemMonitoringParameter())
                        }
                    }
                }
            })
            .retryWithTimer(getTag())
    }

    companion object {}

    private var lastEventTime: Instant = Instant.EPOCH
    private var eventCount : Int = 0
    private val window = Duration.ofSeconds(7)
    private val threshold = 3
}
