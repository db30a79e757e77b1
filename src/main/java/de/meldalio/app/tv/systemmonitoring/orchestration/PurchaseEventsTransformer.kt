/*
 * Times each purchase or rent process from its start event to the matching result event and
 * reports the milliseconds as a performance event, emitting nothing downstream. Every
 * PurchaseOrRentStartEvent opens a buffer of start and result events. OpeningItemMapper closes it
 * at the first PurchaseOrRentEvent with the same correlation id. The buffer is then sorted by
 * eventId before PurchaseDurationReporter reads its first and last entries. The source is
 * subscribed for opening, for content and once per open buffer, so this runs inside the publish
 * selector of publishPurchaseDurations, where all share one upstream.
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
 * Buffers a given stream of events from each [SystemMonitoring.PurchaseOrRentStartEvent] up to the
 * [SystemMonitoring.PurchaseOrRentEvent] with the same correlation id and reports the duration of
 * the process (i.e. purchase) as a performance event. The resulting stream emits no items.
 */
class PurchaseEventsTransformer<T : SystemMonitoring.MonitoringEvent> : Function<Observable<T>, ObservableSource<T>> {

    override fun apply(source: Observable<T>): ObservableSource<T> {
        val openingEvents = source.ofType(SystemMonitoring.PurchaseOrRentStartEvent::class.java)
        val relevantEvents = source.filterRelevant()
        // While open, a buffer gathers every start and result event regardless of correlation id,
        // so concurrent processes appear in each other's buffers. Only the closing event is
        // matched by id.
        return relevantEvents.buffer(
                openingEvents,
                OpeningItemMapper(source)
        )
                .map(SortPurchaseEventsByTime)
                .switchMap(PurchaseDurationReporter<T>())
    }

    /**
     * Only [SystemMonitoring.PurchaseOrRentStartEvent] and [SystemMonitoring.PurchaseOrRentEvent] are relevant for calculating the Duration
     */
    private fun Observable<T>.filterRelevant(): Observable<T> = filter(OpenOrCloseEventFilter)

    /**
     * Closing indicator: only a PurchaseOrRentEvent, not another start event, can end the buffer
     * opened by openingItem.
     */
    private class OpeningItemMapper<T : SystemMonitoring.MonitoringEvent>(private val source: Observable<T>) : Function<SystemMonitoring.PurchaseOrRentStartEvent, ObservableSource<out SystemMonitoring.PurchaseOrRentEvent>> {
        override fun apply(openingItem: SystemMonitoring.PurchaseOrRentStartEvent): ObservableSource<out SystemMonitoring.PurchaseOrRentEvent> =
                source.ofType(SystemMonitoring.PurchaseOrRentEvent::class.java)
                        .filter(SameOpeningKeyPredicate(openingItem))


        private class SameOpeningKeyPredicate(private val openingItem: SystemMonitoring.PurchaseOrRentStartEvent) : Predicate<SystemMonitoring.PurchaseOrRentEvent> {
            override fun test(event: SystemMonitoring.PurchaseOrRentEvent) =
                    event.correlationId == openingItem.correlationId
        }
    }

    private object OpenOrCloseEventFilter : Predicate<SystemMonitoring.MonitoringEvent> {
        override fun test(event: SystemMonitoring.MonitoringEvent): Boolean {
            return event is SystemMonitoring.PurchaseOrRentStartEvent
                    || event is SystemMonitoring.PurchaseOrRentEvent
        }
    }

    private object SortPurchaseEventsByTime : Function<List<SystemMonitoring.MonitoringEvent>, List<SystemMonitoring.MonitoringEvent>> {
        override fun apply(timedEvents: List<SystemMonitoring.MonitoringEvent>) =
                timedEvents.sortedWith(PurchaseTimestampComparator)

        // Orders the buffered events by their event id
        private object PurchaseTimestampComparator : Comparator<SystemMonitoring.MonitoringEvent> {
            override fun compare(event1: SystemMonitoring.MonitoringEvent, event2: SystemMonitoring.MonitoringEvent): Int =
                    compareValues(event1.eventId, event2.eventId)
        }

    }


    private class PurchaseDurationReporter<T : Any> : Function<List<SystemMonitoring.MonitoringEvent>, ObservableSource<out T>> {
        override fun apply(events: List<SystemMonitoring.MonitoringEvent>): ObservableSource<out T> {
            val purchaseOpeningEvent = events.first()
            val purchaseCloseEvent = events.last()
            // A safe cast makes the last entry's result null when that entry is not a
            // PurchaseOrRentEvent, for example a start event. null and Failed both report Failed,
            // while Success reports Success.
            val result = when ((purchaseCloseEvent as? SystemMonitoring.PurchaseOrRentEvent)?.result) {
                null, SystemMonitoring.PurchaseOrRentEventResultType.Failed ->
                    SystemMonitoring.PerformanceEventResultType.Failed

                SystemMonitoring.PurchaseOrRentEventResultType.Success ->
                    SystemMonitoring.PerformanceEventResultType.Success
            }

            // For example, a start at 2000 ms and a Success result at 9500 ms send 7500 with
            // Success, under the correlation id of the first entry. A later-by-eventId entry with
            // an earlier timestamp gives a negative value.
            SystemMonitoringEvents.sendPerformanceEvent(
                    classID = EventOrchestration.classID,
                    codeID = EventOrchestration.CodeIDs.F2,
                    performanceValue = Duration.between(
                            purchaseOpeningEvent.timeStamp,
                            purchaseCloseEvent.timeStamp)
                            .toMillis(),
                    result = result,
                    correlationId = purchaseOpeningEvent.correlationId
            )
            // No items are emitted. Each new buffer makes switchMap dispose this never-completing
            // source, so the output never completes once a report was sent. first() and last()
            // throw on an empty list.
            return Observable.never()
        }

    }
}
