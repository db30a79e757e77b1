/*
 * Decodes partner app lane settings (package name, provider id and system channel key) from JSON
 * with the shared decoder; parse throws on bad input, while fromString turns any failure into
 * null.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PartnerAppLaneParameters(
    @SerialName("packageName") val packageName: String? = null,
    @SerialName("internalProviderId") val internalProviderId: String? = null,
    @SerialName("systemChannelKey") val systemChannelKey: String? = null
) {

    companion object {

        /**
         * Keys absent from the JSON become null through the defaults.
         */
        fun parse(parameters: String): PartnerAppLaneParameters {
            return JsonSettings.json.decodeFromString(
                PartnerAppLaneParameters.serializer(),
                parameters
            )
        }

        /** The parameters of a partner app lane, or null when they don't parse. */
        fun fromString(parameters: String): PartnerAppLaneParameters? = runCatching { parse(parameters) }.getOrNull()
    }
}
