/*
 * Rx predicate that keeps the events counted toward one correlation: performance events from
 * senders other than EventOrchestration that carry a non-blank request URI, and performance start
 * events, each only if its correlation id starts with the given prefix.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Predicate

internal class CorrelationIdFilter(private val correlationId: String) : Predicate<SystemMonitoring.MonitoringEvent> {
    override fun test(monitoringEvent: SystemMonitoring.MonitoringEvent): Boolean {
        // performance events sent by EventOrchestration itself are ignored
        if (monitoringEvent is SystemMonitoring.PerformanceEvent
            && monitoringEvent.classID != EventOrchestration.classID
        ) {
            val requestUri = monitoringEvent.requestUri
            if (requestUri != null
                && !requestUri.isBlank()
                && monitoringEvent.correlationId?.startsWith(correlationId) == true)
            {
                return true
            }
        }

        // Start events skip the classID check, so a start from any sender is counted.
        if (monitoringEvent is SystemMonitoring.PerformanceStartEvent
            && monitoringEvent.correlationId?.startsWith(correlationId) == true)
        {
            return true
        }
        return false
    }
}
