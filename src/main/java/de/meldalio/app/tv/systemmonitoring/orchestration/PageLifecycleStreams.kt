package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring.SystemMonitoringEvent

// Shares the source with the page-operational reporting and passes the events through unchanged
@Suppress("UNCHECKED_CAST")
fun <T : SystemMonitoringEvent> Gc.g_2<T>.publishPageLifecycle() : Gc.g_2<T>{
    // Unchecked cast back to the caller's T; the shared transformer is declared only for
    // SystemMonitoringEvent.
    return E0(OperationalPageTransformer.operationalPublisher) as Gc.g_2<T>
}
