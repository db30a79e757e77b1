package app.config.model

import kotlinx.serialization.Serializable

/**
 * One URL the connection manager probes to tell whether the device is online; type "options"
 * probes without a body.
 */
@Serializable
data class OnlineCheck(
    val url: String,
    val type: String? = null
)
