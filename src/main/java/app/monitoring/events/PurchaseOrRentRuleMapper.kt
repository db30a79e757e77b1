package app.monitoring.events

import Jc.k_2
import de.meldalio.systemmonitoring.SystemMonitoring.PurchaseOrRentEvent

object PurchaseOrRentRuleMapper : k_2<PurchaseOrRentEvent, PurchaseOrRentEvent> {
    override fun apply(purchaseOrRentEvent: PurchaseOrRentEvent) = toPurchaseOrRentRule(purchaseOrRentEvent)
    /**
     * Both flags are forced on regardless of the incoming values; no configured rule is read.
     */
    private fun toPurchaseOrRentRule(purchaseOrRentEvent: PurchaseOrRentEvent) = purchaseOrRentEvent.copy(
            forwardToTealium = true,
            forwardToVideoAnalytics = true)
}
