/*
 * Holds the salt and token endpoints, API key, country code and token scope taken from the
 * manifest's padi section, serializable under a fixed serial name. fromManifest is the only
 * builder shown, and it fails instead of returning partial values.
 */
package app.config3

import de.meldalio.tv.configuration.common.ConfigurationLoadError
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.PADIConfiguration")
public data class PadiConfiguration(
    val saltEndpoint: String,
    val tokenEndpoint: String,
    val apiKey: String,
    val countryCode: String,
    val tokenScope: String
) : ConfigurationModel {

    /**
     * Prints all five fields under the prefix PADIConfiguration, which matches the TAG value.
     */
    override fun toString(): String {
        return "PADIConfiguration(" +
            "saltEndpoint=$saltEndpoint, " +
            "tokenEndpoint=$tokenEndpoint, " +
            "apiKey=$apiKey, " +
            "countryCode=$countryCode, " +
            "tokenScope=$tokenScope" +
            ")"
    }

    public companion object {
        fun fromManifest(manifest: DcmManifestResponse): PadiConfiguration {
            // A manifest without a padi section throws ConfigurationLoadError; otherwise the
            // fields are renamed, for example countryCodeValue becomes countryCode and
            // saltEndpointUrl becomes saltEndpoint.
            val padi = manifest.padi ?: throw ConfigurationLoadError("no NetflixPadiManifestData")
            return PadiConfiguration(
                saltEndpoint = padi.saltEndpointUrl,
                tokenEndpoint = padi.tokenEndpointUrl,
                apiKey = padi.apiKey,
                countryCode = padi.countryCodeValue,
                tokenScope = padi.tokenScope,
            )
        }
    }
}
