package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * Data model describing the JSON object of the ImageScaling feature toggle.
 */
@Serializable
data class ImageScalingManifestData(
    val basicUrl: String,
    val callParameter: String
)
