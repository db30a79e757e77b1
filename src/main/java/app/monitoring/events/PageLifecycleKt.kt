package app.monitoring.events

import Gc.g_2
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent

/**
 * Passes this stream to PageLifecycleTransformer; the result is typed to page lifecycle events
 * only.
 */
fun <T:MonitoringEvent> g_2<T>.publishPageLifecycle():g_2<PageLifecycleEvent> {
    return E0(PageLifecycleTransformer)
    }
