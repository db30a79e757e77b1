package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Each FTU event type goes through its own mapper, which always sets forwardToYoubora and leaves
 * the other forward flags unchanged.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Gc.g_2<T>.mapFtuCancelEvents(): Gc.g_2<SystemMonitoring.FtuCancelEvent> =
    x0(SystemMonitoring.FtuCancelEvent::class.java).o0(FtuCancelMapper::mapCancel)

internal fun <T : SystemMonitoring.MonitoringEvent> Gc.g_2<T>.mapFtuFinishEvents(): Gc.g_2<SystemMonitoring.FtuFinishEvent> =
    x0(SystemMonitoring.FtuFinishEvent::class.java).o0(FtuFinishMapper::mapFinish)

internal fun <T : SystemMonitoring.MonitoringEvent> Gc.g_2<T>.mapFtuStartEvents(): Gc.g_2<SystemMonitoring.FtuStartEvent> =
    x0(SystemMonitoring.FtuStartEvent::class.java).o0(FtuStartMapper::mapStart)
