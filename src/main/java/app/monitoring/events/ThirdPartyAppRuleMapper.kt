package app.monitoring.events

import Jc.k_2
import de.meldalio.systemmonitoring.SystemMonitoring.ThirdPartyAppEvent

object ThirdPartyAppRuleMapper : k_2<ThirdPartyAppEvent, ThirdPartyAppEvent> {
    override fun apply(thirdPartyAppEvent: ThirdPartyAppEvent) = toThirdPartyAppRule(thirdPartyAppEvent)
    /**
     * Forces Tealium forwarding on; other flags keep the values the event arrived with.
     */
    private fun toThirdPartyAppRule(thirdPartyAppEvent: ThirdPartyAppEvent) = thirdPartyAppEvent.copy(
            forwardToTealium = true)
}
