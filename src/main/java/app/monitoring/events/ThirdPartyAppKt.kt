package app.monitoring.events

import Gc.g_2
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.ThirdPartyAppEvent

/**
 * ThirdPartyAppChangeComparator decides which events count as repeats before Tealium forwarding is
 * set.
 */
fun <T : MonitoringEvent> g_2<T>.thirdPartyAppEvents() : g_2<ThirdPartyAppEvent>
        = this.x0(ThirdPartyAppEvent::class.java)
    // Apply distinctness using custom predicate
    .N(ThirdPartyAppChangeComparator)
    // Apply Rules
    .o0(ThirdPartyAppRuleMapper)
