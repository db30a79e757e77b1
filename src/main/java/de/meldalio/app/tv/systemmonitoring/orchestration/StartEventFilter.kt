package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.functions.Predicate

/**
 * Keeps only start events whose classId belongs to satisfactionPageIds.
 */
object StartEventFilter : Predicate<SystemMonitoring.UiTaggingStartEvent> {
    override fun test(event: SystemMonitoring.UiTaggingStartEvent) =
        event.classId in satisfactionPageIds
}
