package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Network events go through NetworkEventMapper to be forwarded to Youbora.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Gc.g_2<T>.mapNetworkEvents(): Gc.g_2<SystemMonitoring.NetworkEvent> =
    x0(SystemMonitoring.NetworkEvent::class.java).o0(NetworkEventMapper::mapNetwork)
