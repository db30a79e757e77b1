package analytics.payload

import Gc.g_2
import app.instrumentation.InstrumentationEvent
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent

/**
 * Map the stream of [MonitoringEvent] to a stream of instrumentation events.
 */
internal fun <T : MonitoringEvent> g_2<T>.publishEvents(): g_2<InstrumentationEvent> = this
    .b0(EventFilter)
    .E0(MonitoringEventMapper)
