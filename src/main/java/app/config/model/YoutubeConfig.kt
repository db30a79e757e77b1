/*
 * Serializable settings holding a single API key string under a fixed serial name.
 */
package app.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.configuration.model.YoutubeConfig")
data class YoutubeConfig(
    val apiKey: String
)
