package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Logout events go through LogoutEventMapper to be flagged.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Gc.g_2<T>.mapLogoutEvents(): Gc.g_2<SystemMonitoring.LogoutEvent> =
    x0(SystemMonitoring.LogoutEvent::class.java).o0(LogoutEventMapper::mapLogout)
