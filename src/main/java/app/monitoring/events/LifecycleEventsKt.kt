package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * The mapper also updates the playback tracker's foreground state.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Gc.g_2<T>.mapLifecycleEvents(): Gc.g_2<SystemMonitoring.ApplicationLifecycleEvent> =
    x0(SystemMonitoring.ApplicationLifecycleEvent::class.java).o0(LifecycleEventMapper::mapLifecycle)
