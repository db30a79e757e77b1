package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Keeps only network events from a monitoring stream and flags each one for forwarding to Youbora.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.mapNetworkEvents(): Observable<SystemMonitoring.NetworkEvent> =
    ofType(SystemMonitoring.NetworkEvent::class.java).map(NetworkEventMapper::mapNetwork)
