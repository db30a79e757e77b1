package app.config.model

import de.meldalio.configuration.model.MonitoringEnvType
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One entry of MonitoringConfig's rule lists: [rule] is a regular expression matched against an
 * error code, a performance event id or a page lifecycle reason, for builds of [envType]; the other
 * fields are what the rule sets on a matching event.
 */
@Serializable
data class MonitoringRule(
    val rule: String,
    val envType: MonitoringEnvType = MonitoringEnvType.All,
    // What the rule sets on the events it matches (read by the error, performance and page
    // lifecycle rule mappers); absent texts keep the event's own, absent flags forward nowhere.
    val eventType: String? = null,
    val itemType: String? = null,
    val description: String? = null,
    val performanceCode: String? = null,
    val errCode: String? = null,
    val errReference: String? = null,
    val errMessage: String? = null,
    val displayText: String? = null,
    val forwardToInstrumentation: Boolean = false,
    val forwardToTealium: Boolean = false,
    val forwardToUI: Boolean = false,
    val forwardToYoubora: Boolean = false,
) {
    @Transient
    val parsedRule: Regex = Regex(rule)
}
