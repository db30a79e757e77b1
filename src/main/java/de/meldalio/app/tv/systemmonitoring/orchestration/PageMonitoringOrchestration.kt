/*
 * Measures how long a page takes to load from a stream of monitoring events, then reports the time
 * and a result as a performance event. Each public extension picks a page class id and a code id
 * and passes them to publishPageEvents. That function opens a buffer at each matching page-enter
 * event and closes it on a 20-second timeout, on a non-launch application lifecycle event, or once
 * every started request sharing the enter event's correlation prefix has finished. The closed
 * buffer is sorted and scanned for the focus event, the last finished request and any interrupting
 * event, and these become the duration and result sent through SystemMonitoringEvents.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.core.Observable
import android.os.SystemClock
import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring.ApplicationLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.ApplicationLifecycleEventType
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleItemType
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleReason
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEventResultType
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceStartEvent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPerformanceEvent
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * These extensions differ only in the page class id they wait for and the code id put on the
 * report; the upstream is read only while the returned observable is subscribed.
 */
fun <T : MonitoringEvent> Observable<T>.homePage(): Observable<T> {
    return publishPageEvents(GlobalClassIDs.HomePage, EventOrchestration.CodeIDs.P7)
}

fun <T : MonitoringEvent> Observable<T>.epgPage(): Observable<T> {
    return publishPageEvents(GlobalClassIDs.EpgPage, EventOrchestration.CodeIDs.P8)
}

fun <T : MonitoringEvent> Observable<T>.castDetailPage(): Observable<T> {
    return publishPageEvents(GlobalClassIDs.CastDetailPage, EventOrchestration.CodeIDs.P9_CAST)
}

fun <T : MonitoringEvent> Observable<T>.detailPageLtv(): Observable<T> {
    return publishPageEvents(GlobalClassIDs.DetailPageLTV, EventOrchestration.CodeIDs.P9_LTV)
}

fun <T : MonitoringEvent> Observable<T>.detailPagePvr(): Observable<T> {
    return publishPageEvents(GlobalClassIDs.DetailPagePVR, EventOrchestration.CodeIDs.P9_PVR)
}

fun <T : MonitoringEvent> Observable<T>.detailPageVod(): Observable<T> {
    return publishPageEvents(GlobalClassIDs.DetailPageVod, EventOrchestration.CodeIDs.P9_VOD)
}

// Measures how long the given page takes to load and sends the result as a performance event;
// the returned observable itself emits no items.
private fun <T : MonitoringEvent> Observable<T>.publishPageEvents(
    classId: TypedCodeID,
    codeId: CodeIDBase,
): Observable<T> {
    // The publish selector lets the opening events, the buffered chain and every closing indicator
    // share one upstream subscription instead of each subscribing again.
    return publish { source ->

        //enter page events
        val pageEnterEvents = source
            .ofType(PageLifecycleEvent::class.java)
            .filter {
                // Only enter events for this page open a buffer, but enter events of other pages
                // still reach open buffers and can later count as an interruption.
                it.pageLifecycleReason == PageLifecycleReason.EnterPage &&
                        it.pageLifecycleData?.classID == classId
            }

        // Keeps only the event kinds the evaluation reads; Launch events are dropped, so
        // application start neither lands in a buffer nor closes one, and performance events
        // without a request URI are ignored.
        source
            .filter {
                when (it) {
                    is ApplicationLifecycleEvent -> it.eventType != ApplicationLifecycleEventType.Launch
                    is PerformanceEvent -> !it.requestUri.isNullOrBlank()
                    is PerformanceStartEvent -> true
                    is PageLifecycleEvent -> {
                        when (it.pageLifecycleReason) {
                            PageLifecycleReason.EnterPage -> true
                            PageLifecycleReason.FocusElement -> true
                            else -> false
                        }
                    }
                    else -> false
                }
            }
            .buffer(pageEnterEvents) { event ->
                val shortCorrelationId = event.correlationId?.take(5) ?: ""

                //wait for performance event containing the shortCorrelationId
                //or 20 seconds timeout
                Observable.just(shortCorrelationId).switchMap { correlationId ->
                    Observable.mergeDelayError(
                        Observable.timer(sendBufferMillis, MILLISECONDS),
                        source.ofType(ApplicationLifecycleEvent::class.java)
                            .filter {
                                it.eventType != ApplicationLifecycleEventType.Launch
                            },
                        source.filter {
                            // The first item from any of the three merged sources closes the
                            // buffer; here only matching performance events and start events feed
                            // the pending-request set below.
                            if (it is PerformanceEvent
                                //skip events sent by this orchestration
                                && it.classID != EventOrchestration.classID
                                && !it.requestUri.isNullOrBlank()
                                && it.correlationId?.startsWith(correlationId) == true
                            ) true
                            else it is PerformanceStartEvent
                                    && it.correlationId?.startsWith(correlationId) == true
                        }
                            .scan(mutableSetOf<String>())
                            { acc, events ->
                                when (events) {
                                    is PerformanceEvent -> events.correlationId?.let { id ->
                                        acc.remove(
                                            id
                                        )
                                    }
                                    is PerformanceStartEvent -> events.correlationId?.let { id ->
                                        acc.add(
                                            id
                                        )
                                    }
                                }
                                // Each start adds its id and each finished request removes it, and
                                // the same set instance is returned every time, so the value
                                // debounce lets through 1000 ms after the last matching event
                                // shows the current pending ids. Example: start A at 0, start B at
                                // 200, end A at 900, end B at 1500 leaves the set empty at 2500
                                // and closes the buffer. The seed set is emitted too, so with no
                                // matching events the buffer closes 1000 ms after opening.
                                return@scan acc
                            }
                            .debounce(1000, MILLISECONDS)
                            .filter {
                                //pass only an empty set of pending correlation ids
                                it.isEmpty()
                            }
                    )
                }
            }
            .map {
                // Sorting by eventId makes every find and firstOrNull below pick the earliest
                // event in id order, not in arrival order.
                it.sortedBy { event -> event.eventId }
            }
            .switchMap {
                val enterEvent = it
                    .filterIsInstance<PageLifecycleEvent>()
                    .find { event ->
                        event.pageLifecycleReason == PageLifecycleReason.EnterPage &&
                                event.pageLifecycleData?.classID == classId
                    }
                if (enterEvent != null) {
                    // Focus and performance events belong to this page visit when their
                    // correlation id starts with these five characters; without a correlation id
                    // on the enter event nothing is reported.
                    val shortCorrelationId = enterEvent.correlationId?.take(5)
                    if (shortCorrelationId != null && enterEvent.pageLifecycleData?.classID != null) {
                        val focusElementEvent = it.filterIsInstance<PageLifecycleEvent>()
                            .find { event ->
                                event.pageLifecycleReason == PageLifecycleReason.FocusElement &&
                                        event.correlationId?.startsWith(shortCorrelationId, false) == true
                            }
                        // The request that finished last, by timestamp, marks the end of loading.
                        val latestEventWithCorrelationId = it.filterIsInstance<PerformanceEvent>().filter { event ->
                            event.correlationId?.startsWith(shortCorrelationId, false) == true
                        }.maxByOrNull { event ->
                            event.timeStamp
                        }
                        // The first event meaning the visit was cut short: any lifecycle event, an
                        // enter event with another prefix (a different page), or a second focus
                        // event with the same prefix.
                        val appForegroundStartEvent = it.firstOrNull { event ->
                            return@firstOrNull (event is ApplicationLifecycleEvent)
                                    || (event is PageLifecycleEvent && event.pageLifecycleReason == PageLifecycleReason.EnterPage
                                    && event.correlationId?.startsWith(shortCorrelationId, false) == false)
                                    || (event is PageLifecycleEvent && event != focusElementEvent
                                    && event.pageLifecycleReason == PageLifecycleReason.FocusElement
                                    && event.correlationId?.startsWith(shortCorrelationId, false) == true)
                        }

                        // Nothing is sent if neither a focus event nor a finished request was
                        // seen.
                        if (focusElementEvent != null || latestEventWithCorrelationId != null) {
                            var pageLifeCycleItemType: PageLifecycleItemType? = null
                            // Only the home page gets an item type; other pages report a null item
                            // type.
                            if (classId == GlobalClassIDs.HomePage) {
                                // uptime at the moment of the enter event; not exactly precise
                                // (millisecond-wise) since both clocks are read at slightly different times
                                val isThisBootTimeMs =
                                    SystemClock.uptimeMillis() + enterEvent.timeStamp.toEpochMilli() -
                                            System.currentTimeMillis() < 60000L

                                // The sum estimates uptime at the enter event. Example: uptime
                                // 90000 ms and enter 40000 ms ago gives 50000, below 60000, so
                                // Boot.
                                pageLifeCycleItemType = if (isThisBootTimeMs) {
                                    PageLifecycleItemType.Boot
                                } else {
                                    enterEvent.pageLifecycleItemType
                                }
                            }

                            // A missing end side counts as 0, so max picks the other one. Example:
                            // enter at 1000, focus at 1800, last request at 2500 gives 1500.
                            val duration = maxOf(
                                (latestEventWithCorrelationId?.timeStamp?.toEpochMilli() ?: 0),
                                (focusElementEvent?.timeStamp?.toEpochMilli() ?: 0)
                            ) - enterEvent.timeStamp.toEpochMilli()
                            // With no interrupting event the difference is negative and is clamped
                            // to 0, so 0 means no interruption.
                            val duplicatePageApptime = maxOf(
                                (appForegroundStartEvent?.timeStamp?.toEpochMilli() ?: 0) - enterEvent.timeStamp.toEpochMilli(),
                                0L
                            )

                            // With duration 1500: no interruption gives Success, interruption
                            // after 3000 ms gives Success, after 1000 ms gives Canceled; a
                            // duration of 12000 with no interruption gives Failed.
                            val fluidity = if (duplicatePageApptime == 0L && duration < 10000) {
                                PerformanceEventResultType.Success
                            } else if (duplicatePageApptime > 0 && duplicatePageApptime > duration && duration < 10000) {
                                PerformanceEventResultType.Success
                            } else if (duplicatePageApptime > 0 && duplicatePageApptime < duration) {
                                PerformanceEventResultType.Canceled
                            } else {
                                PerformanceEventResultType.Failed
                            }

                            // The report is tagged with the orchestration's own class id, which is
                            // why the closing filter skips such events when waiting for requests.
                            SystemMonitoringEvents.sendPerformanceEvent(
                                classID = EventOrchestration.classID,
                                codeID = codeId,
                                itemType = pageLifeCycleItemType?.type,
                                performanceValue = duration,
                                result = fluidity,
                                correlationId = enterEvent.correlationId
                            )
                        }
                    }
                }

                return@switchMap Observable.empty<T>()
            }
    }
}

/**
 * The longest a buffer stays open, counted from the enter event that opened it.
 */
private const val sendBufferMillis = 20000L
