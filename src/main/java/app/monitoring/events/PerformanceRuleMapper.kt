/*
 * Fills a performance event's descriptive fields and forwarding flags from the monitoring rule
 * found for its code.
 */
package app.monitoring.events

import io.reactivex.rxjava3.functions.Function
import app.configuration.AppContext
import app.configuration.monitoring
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEvent
import de.meldalio.systemmonitoring.TAG
import de.meldalio.util.log.Logger

object PerformanceRuleMapper : Function<PerformanceEvent, PerformanceEvent> {
    override fun apply(performanceEvent: PerformanceEvent) = toPerformanceRule(performanceEvent)
    private fun toPerformanceRule(performanceEvent: PerformanceEvent): PerformanceEvent {
        // Apply Performance rules
        val monitoringRule = AppContext.monitoring
                .findPerformanceRule(performanceEvent.code, "unsigned")
        Logger.v(SystemMonitoring.TAG, "Performance - monitoringRule: $monitoringRule")

        // For each text field the rule's value wins, then the event's own value, then "Unknown",
        // so none of these fields ends null. The forward flags are always taken from the rule.
        return performanceEvent.let {
            // The rule description is a format string filled with the event's fields; e.g. "Load
            // %s in %s" with fields [home, 120] gives "Load home in 120". A description with more
            // specifiers than fields throws. Without a rule description, requestUri is tried
            // before "Unknown".
            it.copy(description = monitoringRule.description?.format(*it.fields) ?: performanceEvent.description ?: performanceEvent.requestUri ?: "Unknown",
                    eventType = monitoringRule.eventType ?: performanceEvent.eventType ?: "Unknown",
                    itemType = monitoringRule.itemType ?: performanceEvent.itemType ?: "Unknown",
                    performanceCode = monitoringRule.performanceCode ?: performanceEvent.performanceCode ?: "Unknown",
                    forwardToInstrumentation = monitoringRule.forwardToInstrumentation,
                    forwardToTealium = monitoringRule.forwardToTealium,
                    forwardToUI = monitoringRule.forwardToUI,
                    forwardToYoubora = monitoringRule.forwardToYoubora)
        }
    }
}
