/*
 * Passes UI tagging data events and UI tagging start events whose class id is in
 * satisfactionPageIds; any other event type is rejected whatever its class id.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Predicate

object SystemEventFilter: Predicate<SystemMonitoring.MonitoringEvent> {
    override fun test(event: SystemMonitoring.MonitoringEvent): Boolean =
        ((event is SystemMonitoring.UITaggingDataEvent<*> && event.classID in satisfactionPageIds) || (event is SystemMonitoring.UITaggingStartEvent && event.classID in satisfactionPageIds))
}
