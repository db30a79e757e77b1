package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Keeps only logout events from a monitoring stream and flags each one for Youbora and Tealium
 * forwarding.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.mapLogoutEvents(): Observable<SystemMonitoring.LogoutEvent> =
    ofType(SystemMonitoring.LogoutEvent::class.java).map(LogoutEventMapper::mapLogout)
