package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Navigation events go through NavigationEventMapper so they reach the UI.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Gc.g_2<T>.mapNavigationEvents(): Gc.g_2<SystemMonitoring.NavigationEvent> =
    x0(SystemMonitoring.NavigationEvent::class.java).o0(NavigationEventMapper::mapNavigation)
