/*
 * Serializable holder of one Float for each display resolution, stored under the keys "720p",
 * "1080p" and "2160p".
 */
package app.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.configuration.model.ImageScaleResolution")
data class ImageScaleResolution(
    @SerialName("720p") val res720p: Float,
    @SerialName("1080p") val res1080p: Float,
    @SerialName("2160p") val res2160p: Float,
)
