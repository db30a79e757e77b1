/*
 * Selects third-party app events and drops a list event that repeats the previous event's
 * subscriber and device session. The remaining events are then marked for forwarding to Tealium.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.ThirdPartyAppEvent

fun <T : MonitoringEvent> Observable<T>.thirdPartyAppEvents() : Observable<ThirdPartyAppEvent>
        = this.ofType(ThirdPartyAppEvent::class.java)
    // Apply distinctness using custom predicate
    .distinctUntilChanged(ThirdPartyAppChangeComparator)
    // Apply Rules
    .map(ThirdPartyAppRuleMapper)
