package settings

import kotlinx.serialization.Serializable

/**
 * Which connection events the logging page of the hidden menu switches on: the global ones, the
 * media selector's and the DASH ones; all off until the page stores a change.
 */
@Serializable
data class LoggingSettings(
    val enableGlobalConnectionEvents: Boolean = false,
    val enableMediaSelectorConnectionEvents: Boolean = false,
    val enableDashConnectionEvents: Boolean = false,
)
