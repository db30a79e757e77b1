package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent

// Shares the source with the page-operational reporting and passes the events through unchanged
@Suppress("UNCHECKED_CAST")
fun <T : MonitoringEvent> Observable<T>.publishPageLifecycle() : Observable<T>{
    // Unchecked cast back to the caller's T; the shared transformer is declared only for
    // MonitoringEvent.
    return publish(OperationalPageTransformer.operationalPublisher) as Observable<T>
}
