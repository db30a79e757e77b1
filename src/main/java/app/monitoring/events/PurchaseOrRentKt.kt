/*
 * Builds two parallel pipelines, one for purchase-or-rent events and one for their start events.
 * Each selects its type with ofType and maps through its own mapper, which sets fixed flags rather
 * than reading configured rules.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PurchaseOrRentEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PurchaseOrRentStartEvent

fun <T : MonitoringEvent> Observable<T>.purchaseOrRentEvents(): Observable<PurchaseOrRentEvent> = this
        .ofType(PurchaseOrRentEvent::class.java)
        // Apply Rules
        .map(PurchaseOrRentRuleMapper)


fun <T : MonitoringEvent> Observable<T>.purchaseOrRentStartEvents(): Observable<PurchaseOrRentStartEvent> = this
        .ofType(PurchaseOrRentStartEvent::class.java)
        // Apply Rules
        .map(PurchaseOrRentStartRuleMapper)
