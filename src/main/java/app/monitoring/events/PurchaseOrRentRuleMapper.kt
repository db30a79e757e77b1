/*
 * Marks every purchase-or-rent event for forwarding to Tealium and Youbora by copy, leaving its
 * other flags and fields as they were. No configured rule is read.
 */
package app.monitoring.events

import io.reactivex.rxjava3.functions.Function
import de.meldalio.systemmonitoring.SystemMonitoring.PurchaseOrRentEvent

object PurchaseOrRentRuleMapper : Function<PurchaseOrRentEvent, PurchaseOrRentEvent> {
    override fun apply(purchaseOrRentEvent: PurchaseOrRentEvent) = toPurchaseOrRentRule(purchaseOrRentEvent)
    private fun toPurchaseOrRentRule(purchaseOrRentEvent: PurchaseOrRentEvent) = purchaseOrRentEvent.copy(
            forwardToTealium = true,
            forwardToYoubora = true)
}
