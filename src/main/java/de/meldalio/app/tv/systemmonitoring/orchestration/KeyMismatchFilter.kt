package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.functions.Predicate

class KeyMismatchFilter(
    private val referenceEvent: SystemMonitoring.UiTaggingStartEvent
) : Predicate<SystemMonitoring.UiTaggingStartEvent> {
    /**
     * Rejects only events matching the reference on both correlationId and classId; one differing
     * key lets an event pass.
     */
    override fun test(event: SystemMonitoring.UiTaggingStartEvent) =
        (
                (event.correlationId != referenceEvent.correlationId)
                        || (event.classId != referenceEvent.classId)
                )
}
