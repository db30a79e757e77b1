/*
 * Compares UI tagging start events against one reference start event that is fixed at
 * construction.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Predicate

class KeyMismatchFilter(
    private val referenceEvent: SystemMonitoring.UITaggingStartEvent
) : Predicate<SystemMonitoring.UITaggingStartEvent> {
    /**
     * True when the correlation id or the class id differs, so an event that matches the reference
     * on both gives false.
     */
    override fun test(event: SystemMonitoring.UITaggingStartEvent) =
        (
                (event.correlationId != referenceEvent.correlationId)
                        || (event.classID != referenceEvent.classID)
                )
}
