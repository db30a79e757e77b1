package app.config.model

import kotlinx.serialization.Serializable

/**
 * One connectivity probe of the configuration: the URL to call and how ("options" asks without a
 * body, anything else is a plain request).
 */
@Serializable
data class OnlineCheck(
    val url: String,
    val type: String,
)
