/*
 * Returns a new list of the buffered events sorted ascending by eventId through
 * EventTimeComparator; sortedWith is stable, so equal ids keep their order.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring

internal object SortEventsByTime : io.reactivex.rxjava3.functions.Function<List<SystemMonitoring.MonitoringEvent>, List<SystemMonitoring.MonitoringEvent>> {
    override fun apply(events: List<SystemMonitoring.MonitoringEvent>): List<SystemMonitoring.MonitoringEvent> {
        return events.sortedWith(EventTimeComparator)
    }
}
