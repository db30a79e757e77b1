/*
 * Orders monitoring events by ascending eventId using compareValues, which places null ids first.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring

internal object EventTimeComparator : Comparator<SystemMonitoring.MonitoringEvent> {
    override fun compare(event1: SystemMonitoring.MonitoringEvent, event2: SystemMonitoring.MonitoringEvent): Int {
        return compareValues(event1.eventId, event2.eventId)
    }
}
