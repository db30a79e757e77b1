package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring.DETImpressionEvent
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.createEvent
import detimpressions.reportDetImpressions
import io.reactivex.rxjava3.core.Observable
import app.monitoring.context.SystemMonitoringParameter
import rxextensions.toObservable
import app.userdata.UserDataRepository

fun <T : MonitoringEvent> Observable<T>.mapDetImpressions(
    monitoringParams: SystemMonitoringParameter
): Observable<DetImpressionEvent> {

    // Events without deep links are dropped. switchMap disposes the report for an earlier event
    // once a newer one arrives, so only the latest report is emitted.
    return ofType(DetImpressionEvent::class.java)
        .filter { event -> event.deepLinks.isNotEmpty() }
        .switchMap { detImpressionEvent ->
            toObservable(
                reportDetImpressions(
                    UserDataRepository.dimensions,
                    detImpressionEvent.deepLinks,
                    monitoringParams
                ).createEvent(
                    GlobalClassIDs.EventOrchestration,
                    EventOrchestration.CodeIDs.DET
                )
            )
        }
}
