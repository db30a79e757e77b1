package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Keeps only navigation events from a monitoring stream and flags each one for forwarding to the
 * UI.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.mapNavigationEvents(): Observable<SystemMonitoring.NavigationEvent> =
    ofType(SystemMonitoring.NavigationEvent::class.java).map(NavigationEventMapper::mapNavigation)
