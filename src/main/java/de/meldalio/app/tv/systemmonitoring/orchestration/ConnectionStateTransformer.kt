/*
 * Measures how long the connection stayed offline and reports it as a performance event, emitting
 * nothing downstream. apply splits the source into Offline events, which open a buffer of
 * connection-state events, and Online events, which close it. Each closed buffer is sorted by
 * eventId and handed to OfflineDurationReporter, which reads the first and last entries and sends
 * the event as a side effect. The source is subscribed several times, so this runs inside the
 * publish selector of publishOfflineDurations, where those subscriptions share one upstream.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPerformanceEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import java.time.Duration

/**
 * Buffers a given stream of [SystemMonitoring.ConnectionStateEvent]s from each Offline-state up to
 * the next Online-state and reports the duration of the Offline-state as a performance event.
 * The resulting stream emits no items.
 */
class ConnectionStateTransformer<T : SystemMonitoring.MonitoringEvent> : Function<Observable<T>, ObservableSource<T>> {

    override fun apply(source: Observable<T>): ObservableSource<T> {
        // Opening indicator: each Offline event starts a new buffer. Two Offline events before an
        // Online one give two overlapping buffers, both closed by the same Online event and
        // reported separately.
        val offlineEvents = source.ofType(SystemMonitoring.ConnectionStateEvent::class.java).filter(OfflineStatePredicate)
        return source.ofType(SystemMonitoring.ConnectionStateEvent::class.java)
                .buffer(
                        offlineEvents,
                        OnlineStateMapper(source)
                )
                .map(SortOnlineEventsByTime)
                .switchMap(OfflineDurationReporter<T>())
    }

    /**
     * Builds the closing indicator for one buffer: the buffer ends at the first Online event the
     * source emits after it opened. The opening event itself is not consulted.
     */
    private class OnlineStateMapper<T : Any>(private val source: Observable<T>) : Function<SystemMonitoring.ConnectionStateEvent, ObservableSource<out SystemMonitoring.ConnectionStateEvent>> {
        override fun apply(event: SystemMonitoring.ConnectionStateEvent): ObservableSource<out SystemMonitoring.ConnectionStateEvent> =
                source.ofType(SystemMonitoring.ConnectionStateEvent::class.java)
                        .filter(OnlineStatePredicate)

        private object OnlineStatePredicate : Predicate<SystemMonitoring.ConnectionStateEvent> {
            override fun test(event: SystemMonitoring.ConnectionStateEvent): Boolean =
                    event.connectionState == ObservableConnectionManager.ConnectionState.Online
        }
    }

    private object OfflineStatePredicate : Predicate<SystemMonitoring.ConnectionStateEvent> {
        override fun test(event: SystemMonitoring.ConnectionStateEvent): Boolean =
                event.connectionState == ObservableConnectionManager.ConnectionState.Offline
    }

    private object SortOnlineEventsByTime : Function<List<SystemMonitoring.ConnectionStateEvent>, List<SystemMonitoring.ConnectionStateEvent>> {
        override fun apply(timedEvents: List<SystemMonitoring.ConnectionStateEvent>) =
                timedEvents.sortedWith(OnlineTimestampComparator)

        // Orders the buffered events by their event id
        private object OnlineTimestampComparator : Comparator<SystemMonitoring.ConnectionStateEvent> {
            override fun compare(event1: SystemMonitoring.ConnectionStateEvent, event2: SystemMonitoring.ConnectionStateEvent): Int =
                    compareValues(event1.eventId, event2.eventId)
        }

    }


    private class OfflineDurationReporter<T : Any> : Function<List<SystemMonitoring.ConnectionStateEvent>, ObservableSource<out T>> {
        /**
         * Sends one performance event per closed buffer, with the Offline epoch time as
         * performanceValue and the duration in the description. For example, Offline at 1000 ms
         * and Online at 3500 ms give 2500. It returns Observable.never(), so nothing is emitted.
         * switchMap disposes that source when the next buffer arrives, and the result never
         * completes once a buffer was reported. first() and last() throw on an empty list.
         */
        override fun apply(events: List<SystemMonitoring.ConnectionStateEvent>): ObservableSource<out T> {
            val offlineEvent = events.first()
            val onlineEvent = events.last()
            SystemMonitoringEvents.sendPerformanceEvent(
                    classID = EventOrchestration.classID,
                    codeID = EventOrchestration.CodeIDs.OfflineScreen,
                    result = SystemMonitoring.PerformanceEventResultType.Offline,
                    performanceValue = offlineEvent.timeStamp.toEpochMilli(),
                    // the offline duration is passed as label value
                    descriptionFormatArgs = arrayOf<Any?>(Duration.between(
                            offlineEvent.timeStamp,
                            onlineEvent.timeStamp
                    ).toMillis()),
                    correlationId = offlineEvent.correlationId
            )
            return Observable.never()
        }

    }
}
