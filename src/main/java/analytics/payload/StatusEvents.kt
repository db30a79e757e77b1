package analytics.payload

import io.reactivex.rxjava3.core.Observable
import app.instrumentation.InstrumentationEvent
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent

/**
 * Map the stream of [MonitoringEvent] to a stream of instrumentation events.
 */
internal fun <T : MonitoringEvent> Observable<T>.publishEvents(): Observable<InstrumentationEvent> = this
    .filter(EventFilter)
    .publish(MonitoringEventMapper)
