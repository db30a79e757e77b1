package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Login events feed the three branches built in LoginEventsPipeline.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Gc.g_2<T>.publishLoginEvents(): Gc.g_2<SystemMonitoring.LoginEvent> = E0(LoginEventsPipeline::mergeLoginStreams)
