/*
 * Turns one sorted buffer of events into at most one performance report for a page. From the
 * page's LostFocus event it takes a five-character correlation prefix, then finds the first
 * focused element, the latest request and any event that marks a move elsewhere. Loading and
 * intent times derived from these choose the result sent through sendPerformanceEvent, and apply
 * returns an observable that never emits.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPerformanceEvent
import io.reactivex.rxjava3.core.Observable
import java.time.Instant
import kotlin.math.max

internal class PerformanceEventReporter<T : SystemMonitoring.MonitoringEvent>(
        private val codeID: CodeIDBase,
        private val classID: TypedCodeID
) : io.reactivex.rxjava3.functions.Function<List<SystemMonitoring.MonitoringEvent>, Observable<T>> {

    override fun apply(events: List<SystemMonitoring.MonitoringEvent>): Observable<T> {
        // Only the first LostFocus event for this page in the buffer is measured; when there is
        // none, nothing is sent.
        val lostFocusEvent = events.filterIsInstance<SystemMonitoring.PageLifecycleEvent>().firstOrNull {
            it.pageLifecycleReason == SystemMonitoring.PageLifecycleReason.LostFocus
                    && it.pageLifecycleData?.classID == classID
        }
        if (lostFocusEvent != null) {
            // Uses the same five-character prefix rule as MonitoringEventMapper.
            val correlationId = lostFocusEvent.correlationId?.take(5)
            val caller = lostFocusEvent.pageLifecycleData?.classID
            if (correlationId != null && caller != null) {
                // && binds tighter than ||, so any application lifecycle event matches, as does an
                // EnterPage or LostFocus event whose correlation id is present and does not start
                // with the prefix; the first one in the sorted list wins.
                val enterPageEvent = events.firstOrNull {
                    it is SystemMonitoring.ApplicationLifecycleEvent
                            || it is SystemMonitoring.PageLifecycleEvent
                            && (it.pageLifecycleReason == SystemMonitoring.PageLifecycleReason.EnterPage
                            || it.pageLifecycleReason == SystemMonitoring.PageLifecycleReason.LostFocus)
                            && it.correlationId?.startsWith(correlationId) == false
                }

                val firstFocusedEvent = events.firstOrNull {
                    it is SystemMonitoring.PageLifecycleEvent
                            && it.pageLifecycleReason == SystemMonitoring.PageLifecycleReason.FocusElement
                            && it.correlationId?.startsWith(correlationId) == true
                }

                // The latest request is picked by timeStamp, not by the eventId order of the list.
                val lastRequestEvent = events.filterIsInstance<SystemMonitoring.PerformanceEvent>()
                        .filter { it.correlationId?.startsWith(correlationId) == true }
                        .maxByOrNull { it.timeStamp }

                if (firstFocusedEvent != null || lastRequestEvent != null) {
                    // A missing event counts as 0 ms, so max takes whichever of the focus and
                    // request times exists.
                    val lastRequestTime = lastRequestEvent?.timeStamp.milliseconds
                    val lastFocusTime = firstFocusedEvent?.timeStamp.milliseconds
                    val lostFocusTime = lostFocusEvent.timeStamp.milliseconds
                    val loadingTime = max(lastFocusTime, lastRequestTime) - lostFocusTime

                    val pageTime = enterPageEvent?.timeStamp.milliseconds
                    // Clamped at 0, so a leaving event earlier than the lost focus counts as no
                    // intent.
                    val intentTime = max(pageTime - lostFocusTime, 0)

                    // Example: lost focus at 1000 ms, first focus at 1800 and last request at 2500
                    // give loadingTime 1500; with no leaving event intentTime is 0, so the result
                    // is Success. An EnterPage at 1200 instead gives intentTime 200, less than
                    // 1500, so the result is Canceled.
                    val performanceResult = when {
                        intentTime == 0L && loadingTime < 10000L -> SystemMonitoring.PerformanceEventResultType.Success
                        intentTime > 0L && intentTime == loadingTime -> SystemMonitoring.PerformanceEventResultType.Success
                        intentTime > 0L && intentTime > loadingTime && loadingTime < 10L -> SystemMonitoring.PerformanceEventResultType.Canceled
                        intentTime > 0L && intentTime > loadingTime && loadingTime < 10000L -> SystemMonitoring.PerformanceEventResultType.Success
                        intentTime > 0L && intentTime < loadingTime -> SystemMonitoring.PerformanceEventResultType.Canceled
                        else -> SystemMonitoring.PerformanceEventResultType.Failed
                    }

                    SystemMonitoringEvents.sendPerformanceEvent(
                        EventOrchestration.classID,
                        codeID,
                        performanceValue = loadingTime,
                        result = performanceResult,
                        correlationId = lostFocusEvent.correlationId)
                }
            }
        }

        // Never emits or completes; the caller's switchMap replaces it when the next buffer
        // arrives.
        return Observable.never()
    }

    /**
     * A null instant maps to 0 ms.
     */
    private val Instant?.milliseconds: Long get() = this?.toEpochMilli() ?: 0
}
