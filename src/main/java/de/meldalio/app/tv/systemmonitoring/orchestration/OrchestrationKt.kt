package de.meldalio.app.tv.systemmonitoring.orchestration

import Gc.g_2
import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Hands this stream to StartupOrchestrator.orchestrate, whose result is typed as performance
 * events.
 */
fun <T : SystemMonitoring.MonitoringEvent> g_2<T>.publish(): g_2<SystemMonitoring.PerformanceEvent> =
    this.E0(StartupOrchestrator::orchestrate)
