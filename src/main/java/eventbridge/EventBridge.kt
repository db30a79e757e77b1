package eventbridge

import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.NavigationEvent
import de.meldalio.systemmonitoring.timestamp
import events.MonitoringRemoteEvent
import events.RemoteEvent
import io.reactivex.rxjava3.core.Observable

/**
 * The monitoring events that the monitoring rules forward to instrumentation, as the events the
 * remote service pushes to the bound apps.
 */
fun Observable<MonitoringEvent>.toEventObservable(): Observable<RemoteEvent> =
    filter { it.forwardToInstrumentation }
        .map { event ->
            MonitoringRemoteEvent(
                eventType = event.type.name,
                screenName = (event as? NavigationEvent)?.screenName,
                correlationId = event.correlationId,
                timestamp = event.timestamp,
            )
        }
