/*
 * Marks every third-party app event for forwarding to Tealium by copy, leaving the other forward
 * flags and fields unchanged. No configured rule is read.
 */
package app.monitoring.events

import io.reactivex.rxjava3.functions.Function
import de.meldalio.systemmonitoring.SystemMonitoring.ThirdPartyAppEvent

object ThirdPartyAppRuleMapper : Function<ThirdPartyAppEvent, ThirdPartyAppEvent> {
    override fun apply(thirdPartyAppEvent: ThirdPartyAppEvent) = toThirdPartyAppRule(thirdPartyAppEvent)
    private fun toThirdPartyAppRule(thirdPartyAppEvent: ThirdPartyAppEvent) = thirdPartyAppEvent.copy(
            forwardToTealium = true)
}
