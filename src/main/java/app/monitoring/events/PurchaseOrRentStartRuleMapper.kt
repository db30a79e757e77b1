/*
 * Marks every purchase-or-rent start event for forwarding to Youbora only, by copy. Unlike the
 * purchase-or-rent mapper, it leaves forwardToTealium as the event carried it.
 */
package app.monitoring.events

import io.reactivex.rxjava3.functions.Function
import de.meldalio.systemmonitoring.SystemMonitoring.PurchaseOrRentStartEvent

object PurchaseOrRentStartRuleMapper : Function<PurchaseOrRentStartEvent, PurchaseOrRentStartEvent> {
    override fun apply(purchaseOrRentStartEvent: PurchaseOrRentStartEvent) : PurchaseOrRentStartEvent = toPurchaseOrRentStartRule(purchaseOrRentStartEvent)

    private fun toPurchaseOrRentStartRule(purchaseOrRentStartEvent: PurchaseOrRentStartEvent) = purchaseOrRentStartEvent.copy(
            forwardToYoubora = true)
}
