package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * Data model describing the JSON object of the Kek feature toggle.
 */
@Serializable
data class KekManifestData(
    val url: String,
    val deviceModel: String,
    val apiKey: String,
    val profileId: String,
    val profileVersion: String,

    // Optional in JSON; these defaults are used when the fields are absent.
    val countryCode: String = "DE",
    val sourceSystem: String = "GarbeLor"
)
