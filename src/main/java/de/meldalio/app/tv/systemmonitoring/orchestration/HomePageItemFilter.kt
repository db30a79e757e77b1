/*
 * Accepts an event only if it is a UITaggingDataEvent or a UITaggingStartEvent and its classID is
 * GlobalClassIDs.HomePage. Any other event type fails, whatever its class ID.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.functions.Predicate
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.UITaggingDataEvent
import de.meldalio.systemmonitoring.SystemMonitoring.UITaggingStartEvent

internal object HomePageItemFilter : Predicate<MonitoringEvent> {
    override fun test(event: MonitoringEvent): Boolean {
        return (event is UITaggingDataEvent<*> && event.classID == GlobalClassIDs.HomePage) || // data
                (event is UITaggingStartEvent && event.classID == GlobalClassIDs.HomePage)
    }
}
