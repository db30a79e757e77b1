package globalerror

import app.notification.NotificationModel
import app.notification.NotificationRequest
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import io.reactivex.rxjava3.core.Observable

/**
 * Map the stream of [MonitoringEvent] to the notifications the user is shown: the error events
 * marked [MonitoringEvent.isForwardToUI] whose display type is a toast, with their display text.
 */
internal fun Observable<MonitoringEvent>.publishEvents(): Observable<NotificationRequest> = this
    .filter { it.isForwardToUI }
    .ofType(SystemMonitoring.ErrorEvent::class.java)
    .filter { it.displayType == SystemMonitoring.DisplayType.Notification && !it.displayText.isNullOrEmpty() }
    .map { NotificationModel(it.displayText.orEmpty(), NotificationType.Error) }
