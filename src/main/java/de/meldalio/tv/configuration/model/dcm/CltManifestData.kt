package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * CLT manifest settings; the country code defaults to "DE".
 *
 * {
 *     "url": "<url>",
 *     "deviceModel": "<device model>",
 *     "apiKey": "<api key>",
 *     "countryCode": "DE"
 * }
 */
@Serializable
data class CltManifestData(
    val url: String,
    val deviceModel: String,
    val apiKey: String,
    val countryCode: String = "DE"
)
