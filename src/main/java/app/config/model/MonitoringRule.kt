package app.config.model

import de.meldalio.configuration.model.MonitoringEnvType
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One entry of MonitoringConfig's rule lists: [rule] is a regular expression matched against an
 * error code, a performance event id or a page lifecycle reason, for builds of [envType].
 */
@Serializable
data class MonitoringRule(
    val rule: String,
    val envType: MonitoringEnvType = MonitoringEnvType.All
) {
    @Transient
    val parsedRule: Regex = Regex(rule)
}
