/*
 * Times each FTU run from its start event to its cancel or finish event and reports the
 * milliseconds as a performance event, emitting nothing downstream. Every FTUStartEvent opens a
 * buffer of FTU start, cancel and finish events. FtuOpeningMapper closes that buffer at the first
 * cancel or finish carrying the start's correlation id. The closed buffer is sorted by eventId,
 * and FtuDurationReporter sends the event from its first and last entries as a side effect. The
 * source is subscribed several times, so this runs inside the publish selector of
 * publishFtuDurations to share one upstream.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPerformanceEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import java.time.Duration

/**
 * Buffers a given stream of events from each FTU-start ([SystemMonitoring.FTUStartEvent]) up to
 * its end with the same correlation id ([SystemMonitoring.FTUCancelEvent] when canceled,
 * [SystemMonitoring.FTUFinishEvent] when finished) and reports the duration (in milliseconds)
 * as a performance event. The resulting stream emits no items.
 */
class FtuDurationTransformer<T : SystemMonitoring.MonitoringEvent> : Function<Observable<T>, ObservableSource<T>> {

    override fun apply(source: Observable<T>): ObservableSource<T> {
        val ftuOpen = source.ofType(SystemMonitoring.FTUStartEvent::class.java)
        // While a buffer is open it collects every start, cancel and finish event, whatever its
        // correlation id. Runs that overlap therefore also land in each other's buffers.
        val ftuEvents = source.filterRelevant()
        return ftuEvents.buffer(
            ftuOpen,
            FtuOpeningMapper(source)
        )
            .map(SortFtuEventsByTime)
            .switchMap(FtuDurationReporter<T>())
    }

    private class FtuOpeningMapper<T : SystemMonitoring.MonitoringEvent>(
        private val source: Observable<T>
    ) :
        Function<SystemMonitoring.FTUStartEvent, ObservableSource<out T>> {

        /**
         * Closing indicator for one start event. It filters the full source rather than the
         * relevant subset, and the buffer closes on the first matching emission.
         */
        override fun apply(openingItem: SystemMonitoring.FTUStartEvent) =
            source.filter(CanceledOrSuccessFilter)
                .filter(SameOpeningKeyFilter(openingItem))

        private class SameOpeningKeyFilter(
            private val openingItem: SystemMonitoring.FTUStartEvent
        ) : Predicate<SystemMonitoring.MonitoringEvent> {
            override fun test(event: SystemMonitoring.MonitoringEvent) =
                event.correlationId == openingItem.correlationId
        }

        private object CanceledOrSuccessFilter : Predicate<SystemMonitoring.MonitoringEvent> {
            override fun test(event: SystemMonitoring.MonitoringEvent) =
                event is SystemMonitoring.FTUCancelEvent || event is SystemMonitoring.FTUFinishEvent
        }
    }

    /**
     * Only FtuEvents are relevant for calculating the Duration
     */
    private fun Observable<T>.filterRelevant() = this
        .filter(FtuRelevantEventFilter)

    private object FtuRelevantEventFilter : Predicate<SystemMonitoring.MonitoringEvent> {
        override fun test(event: SystemMonitoring.MonitoringEvent) =
            event is SystemMonitoring.FTUCancelEvent || event is SystemMonitoring.FTUFinishEvent || event is SystemMonitoring.FTUStartEvent
    }

    /**
     * Orders the buffered events by their event id.
     */
    private object SortFtuEventsByTime : Function<List<SystemMonitoring.MonitoringEvent>, List<SystemMonitoring.MonitoringEvent>> {
        override fun apply(timedEvents: List<SystemMonitoring.MonitoringEvent>) =
            timedEvents.sortedWith(FtuTimestampComparator)

        private object FtuTimestampComparator : Comparator<SystemMonitoring.MonitoringEvent> {
            override fun compare(event1: SystemMonitoring.MonitoringEvent, event2: SystemMonitoring.MonitoringEvent): Int =
                compareValues(event1.eventId, event2.eventId)
        }
    }

    private class FtuDurationReporter<T : Any> : Function<List<SystemMonitoring.MonitoringEvent>, ObservableSource<out T>> {
        override fun apply(events: List<SystemMonitoring.MonitoringEvent>): ObservableSource<out T> {
            val ftuOpeningEvent = events.first()
            val ftuCloseEvent = events.last()
            // The result comes from the type of the last entry: Canceled only for an
            // FTUCancelEvent, and Success for anything else, including a finish event.
            val result = when {
                ftuCloseEvent is SystemMonitoring.FTUCancelEvent -> SystemMonitoring.PerformanceEventResultType.Canceled
                else -> SystemMonitoring.PerformanceEventResultType.Success
            }

            // For example, a start at 1000 ms and a finish at 4200 ms give 3200 and Success.
            // Duration.between turns negative if the entry that is later by eventId has the
            // earlier timestamp.
            SystemMonitoringEvents.sendPerformanceEvent(
                classID = EventOrchestration.classID,
                codeID = EventOrchestration.CodeIDs.FTUDuration,
                performanceValue = Duration.between(
                    ftuOpeningEvent.timeStamp,
                    ftuCloseEvent.timeStamp
                ).toMillis(),
                result = result,
                correlationId = ftuOpeningEvent.correlationId
            )
            // Emits nothing; switchMap drops this never-ending source when the next buffer
            // arrives, so the output never completes after a report.
            return Observable.never()
        }

    }

}
