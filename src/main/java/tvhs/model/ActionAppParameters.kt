/*
 * Decodes an app id and a deep link from JSON, either in this shape through parse or converted
 * from the legacy deeplink shape; both use the shared JsonSettings decoder and throw on malformed
 * input.
 */
package tvhs.model

import kotlinx.serialization.Serializable

@Serializable
data class ActionAppParameters(
    val id: String? = null,
    val deepLink: String? = null
) {

    companion object {

        // Prefers the Android TV launch URL over the generic one
        fun fromLegacyParameters(parameters: String): ActionAppParameters {
            val legacyParameters = JsonSettings.json.decodeFromString(
                ActionDeeplinkParameter.serializer(),
                parameters
            )
            return ActionAppParameters(
                id = legacyParameters.appId,
                deepLink = legacyParameters.launchUrlAtv ?: legacyParameters.launchUrl
            )
        }


        /**
         * Keys missing from the JSON stay null through the constructor defaults.
         */
        fun parse(parameters: String): ActionAppParameters {
            return JsonSettings.json.decodeFromString(
                ActionAppParameters.serializer(),
                parameters
            )
        }
    }
}
