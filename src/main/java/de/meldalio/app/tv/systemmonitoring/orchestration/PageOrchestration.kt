/*
 * Adds Rx operators that time how the EPG or home page settles after it loses focus. The upstream
 * is published once, so the lost-focus trigger and the buffered stream share one subscription.
 * Each matching LostFocus event opens a buffer of filtered events, which MonitoringEventMapper's
 * timeout closes; the buffer is then sorted and handed to PerformanceEventReporter.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable

fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.epgPageTransform(): Observable<T> {
    return pageFocusTransform(GlobalClassIDs.EpgPage, EventOrchestration.CodeIDs.P7_1_EPG)
}

fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.homePageTransform(): Observable<T> {
    return pageFocusTransform(GlobalClassIDs.HomePage, EventOrchestration.CodeIDs.P7_1_Homepage)
}

private fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.pageFocusTransform(pageClassID: TypedCodeID, codeID: CodeIDBase): Observable<T> {
    return this.publish { events: Observable<T> ->
        val lostFocusEvent = events.ofType(SystemMonitoring.PageLifecycleEvent::class.java)
            .filter(LostFocusMatcher(pageClassID))

        events.filter(PageEventFilter)
            .buffer(lostFocusEvent, MonitoringEventMapper(events))
            .map(SortEventsByTime)
            .switchMap(PerformanceEventReporter<T>(codeID, pageClassID))
    }
}
