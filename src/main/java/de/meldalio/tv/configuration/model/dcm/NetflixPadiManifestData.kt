/*
 * Serializable endpoint URLs, API key and token scope, with the country code accepted under either
 * of two optional fields.
 */
package de.meldalio.tv.configuration.model.dcm

import de.meldalio.tv.configuration.common.ConfigurationLoadError
import kotlinx.serialization.Serializable

@Serializable
data class NetflixPadiManifestData(
    val saltEndpointUrl: String,
    val tokenEndpointUrl: String,
    val apiKey: String,
    val countryCode: String? = null,
    val countryCodeKey: String? = null,
    val tokenScope: String
) {

    /**
     * Takes countryCode first, then countryCodeKey, and throws ConfigurationLoadError during
     * initialisation when both are null.
     */
    val countryCodeValue: String = this.countryCode ?: this.countryCodeKey ?: throw ConfigurationLoadError("no PADI countryCode")
}
