/*
 * Sends the deep links of DET impression events to the DET backend and passes each such event on
 * after its send stream emits, with failures reported instead of ending the stream.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring.DETImpressionEvent as DetImpressionEvent
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.reportAndSuppress
import de.meldalio.tv.det.backend.ServiceClientCacheDET
import io.reactivex.rxjava3.core.Observable
import app.discovery.ImpressionsParams
import app.monitoring.context.SystemMonitoringParameter
import graphql.GraphQlClient

/**
 * Any other monitoring event type is dropped by this mapping.
 */
fun <T : MonitoringEvent> Observable<T>.mapDetImpressions(
    monitoringParams: SystemMonitoringParameter
): Observable<DetImpressionEvent> {

    // Events without deep links are skipped, and switchMap disposes a pending send when a newer
    // event arrives, so the older event is then not passed on.
    return ofType(DetImpressionEvent::class.java)
        .filter { event -> event.deepLinks.isNotEmpty() }
        .switchMap { detImpressionEvent ->
            // The DET client sends the impressions; a failed request is reported, and the event
            // goes on once they are sent.
            Observable.defer {
                // Being inside defer, the request starts only when switchMap subscribes to it for
                // this event.
                ServiceClientCacheDET.sendImpressions(
                    GraphQlClient.client,
                    ImpressionsParams(detImpressionEvent.deepLinks),
                    monitoringParams
                )
            }.reportAndSuppress(
                GlobalClassIDs.EventOrchestration,
                EventOrchestration.CodeIDs.DET
            ).map { detImpressionEvent }
        }
}
