package app.monitoring.events

import Jc.k_2
import de.meldalio.systemmonitoring.SystemMonitoring.PurchaseOrRentStartEvent

object PurchaseOrRentStartRuleMapper : k_2<PurchaseOrRentStartEvent, PurchaseOrRentStartEvent> {
    override fun apply(purchaseOrRentStartEvent: PurchaseOrRentStartEvent) : PurchaseOrRentStartEvent = toPurchaseOrRentStartRule(purchaseOrRentStartEvent)

    /**
     * Unlike PurchaseOrRentRuleMapper, Tealium forwarding is left as the event already had it.
     */
    private fun toPurchaseOrRentStartRule(purchaseOrRentStartEvent: PurchaseOrRentStartEvent) = purchaseOrRentStartEvent.copy(
            forwardToVideoAnalytics = true)
}
