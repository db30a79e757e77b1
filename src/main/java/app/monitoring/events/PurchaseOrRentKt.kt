package app.monitoring.events

import Gc.g_2
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PurchaseOrRentEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PurchaseOrRentStartEvent

/**
 * Purchase-or-rent events get both Tealium and video analytics forwarding.
 */
fun <T : MonitoringEvent> g_2<T>.purchaseOrRentEvents(): g_2<PurchaseOrRentEvent> = this
        .x0(PurchaseOrRentEvent::class.java)
        // Apply Rules
        .o0(PurchaseOrRentRuleMapper)


/**
 * Start events are a separate type and get only video analytics forwarding.
 */
fun <T : MonitoringEvent> g_2<T>.purchaseOrRentStartEvents(): g_2<PurchaseOrRentStartEvent> = this
        .x0(PurchaseOrRentStartEvent::class.java)
        // Apply Rules
        .o0(PurchaseOrRentStartRuleMapper)
