/*
 * Serializable settings with an on/off flag and an endpoint string, under a fixed serial name.
 */
package app.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.configuration.model.WatermarkConfig")
data class WatermarkConfig(
    val enabled: Boolean,
    val endpoint: String
)
