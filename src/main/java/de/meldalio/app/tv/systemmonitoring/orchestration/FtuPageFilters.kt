package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes tagging-data events and start events of the FTU wizard pages (ftuPageIds), as
 * SystemEventFilter does for the satisfaction pages.
 */
internal object FtuEventFilter : Predicate<SystemMonitoring.MonitoringEvent> {
    override fun test(event: SystemMonitoring.MonitoringEvent): Boolean =
        (event is SystemMonitoring.UITaggingDataEvent<*> && event.classID in ftuPageIds) ||
            (event is SystemMonitoring.UITaggingStartEvent && event.classID in ftuPageIds)
}

/**
 * Keeps only start events of the FTU wizard pages.
 */
internal object FtuStartEventFilter : Predicate<SystemMonitoring.UITaggingStartEvent> {
    override fun test(event: SystemMonitoring.UITaggingStartEvent) = event.classID in ftuPageIds
}
