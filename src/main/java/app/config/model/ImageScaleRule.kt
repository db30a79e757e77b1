/*
 * Serializable rule of four strings; ImageScaleConfig compiles its filter to a regex that must
 * match a whole url.
 */
package app.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.configuration.model.ImageScaleRule")
data class ImageScaleRule(
    val filter: String,
    val iss: String,
    val color: String,
    val client: String,
)
