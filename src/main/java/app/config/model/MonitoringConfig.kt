package app.config.model

import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleReason
import de.meldalio.configuration.model.MonitoringEnvType

import kotlinx.serialization.Serializable

/**
 * Holds three ordered rule lists. The finders are synchronized because each lookup may mutate its
 * cache map.
 */
@Serializable
data class MonitoringConfig(
    val configVersion: String,
    val errorEventRules: List<MonitoringRule>,
    val performanceEventRules: List<MonitoringRule>,
    val pageLifecycleEventRules: List<MonitoringRule>
) {
    // Lookup caches; serialized only when not empty, and not part of equals/hashCode/toString.
    private val errorRuleMap: MutableMap<String, MonitoringRule> = mutableMapOf()
    private val performanceRuleMap: MutableMap<String, MonitoringRule> = mutableMapOf()
    private val pageLifecycleRuleMap: MutableMap<PageLifecycleReason, MonitoringRule> = mutableMapOf()

    /**
     * Finds the matching [MonitoringRule] for an error code.
     *
     * Filters rules by [envType] and [showAllErrors], then returns the first rule whose regular
     * expression matches [errCodeDev]. Results are cached per
     * `"${errCodeDev}_${showAllErrors}"` to avoid repeated regex evaluation. Returns a
     * [MonitoringRule] with wild-card pattern `".*"` when no rule matches.
     *
     * @param errCodeDev Developer error code to look up.
     * @param envType Current environment type string used for environment-based filtering.
     * @param showAllErrors When `true`, only rules for [MonitoringEnvType.All] are considered.
     * @return Matching [MonitoringRule], or a match-all `".*"` rule as fallback.
     */
    @Synchronized
    fun findErrorRule(errCodeDev: String, envType: String, showAllErrors: Boolean): MonitoringRule {
        // The key holds showAllErrors because that flag changes which rules pass the filter. For
        // example, "E42" with true gives "E42_true".
        val mapKey = "${errCodeDev}_$showAllErrors"
        this.errorRuleMap[mapKey]?.let { return it }
        // Rule order is significant: the first rule that passes the env filter and matches the
        // code wins. With showAllErrors set, only MonitoringEnvType.All rules can pass.
        return errorEventRules.filter {
            (it.envType == MonitoringEnvType.All || (it.envType.name.equals(envType, ignoreCase = true) && !showAllErrors))
        }.firstOrNull { it.parsedRule.matches(errCodeDev) }
            ?.also {
                // The whole cache is emptied at 100 entries rather than evicting single ones. This
                // keeps memory bounded, and the next lookups simply rerun the regex.
                if (this.errorRuleMap.size >= 100) {
                    this.errorRuleMap.clear()
                }
                // Only real matches are cached. When nothing matches, the ".*" fallback is built
                // anew and the regex scan repeats on every call.
                this.errorRuleMap[mapKey] = it
            } ?: MonitoringRule(".*")
    }

    /**
     * Finds the matching [MonitoringRule] for a page lifecycle reason.
     *
     * Results are cached per [reason] to avoid repeated regex evaluation. Returns a
     * `".*"` match-all rule when no match exists.
     *
     * @param reason [PageLifecycleReason] to look up.
     * @param envType Current environment type string used for environment-based filtering.
     * @return Matching [MonitoringRule], or a match-all `".*"` rule as fallback.
     */
    @Synchronized
    fun findPageLifecycleRule(reason: PageLifecycleReason, envType: String): MonitoringRule {
        // Keyed by reason alone, so a cached rule is returned whatever envType is passed later.
        this.pageLifecycleRuleMap[reason]?.let { return it }
        return pageLifecycleEventRules.filter {
            (it.envType == MonitoringEnvType.All || it.envType.name.equals(
                envType,
                ignoreCase = true
            ))
        }.firstOrNull { it.parsedRule.matches(reason.name) }?.also {
            if (this.pageLifecycleRuleMap.size >= 100) {
                this.pageLifecycleRuleMap.clear()
            }
            this.pageLifecycleRuleMap[reason] = it
        } ?: MonitoringRule(".*")
    }

    /**
     * Finds the matching [MonitoringRule] for a performance internal event ID.
     *
     * Results are cached per [internalEventId] to avoid repeated regex evaluation. Returns a
     * `".*"` match-all rule when no match exists.
     *
     * @param internalEventId Internal event ID to look up.
     * @param envType Current environment type string used for environment-based filtering.
     * @return Matching [MonitoringRule], or a match-all `".*"` rule as fallback.
     */
    @Synchronized
    fun findPerformanceRule(internalEventId: String, envType: String): MonitoringRule {
        // Keyed by internalEventId alone, so a cached rule is returned whatever envType is passed
        // later.
        this.performanceRuleMap[internalEventId]?.let { return it }
        return performanceEventRules.filter {
            (it.envType == MonitoringEnvType.All || it.envType.name.equals(
                envType,
                ignoreCase = true
            ))
        }.firstOrNull { it.parsedRule.matches(internalEventId) }?.also {
            if (this.performanceRuleMap.size >= 100) {
                this.performanceRuleMap.clear()
            }
            this.performanceRuleMap[internalEventId] = it
        } ?: MonitoringRule(".*")

    }
}
