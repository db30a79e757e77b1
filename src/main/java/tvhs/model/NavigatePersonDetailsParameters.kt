/*
 * Holds the parameters for person-details navigation, decoded from a JSON string into optional id,
 * role and name fields.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.NavigatePersonDetailsParameters")
data class NavigatePersonDetailsParameters(
    val id: String? = null,
    val role: String? = null,
    val name: String? = null
) {

    companion object {
        /**
         * Decodes with the shared JsonSettings.json; malformed input throws, and any absent field
         * falls back to null.
         */
        fun parse(parameters: String): NavigatePersonDetailsParameters {
            return JsonSettings.json.decodeFromString<NavigatePersonDetailsParameters>(parameters)
        }
    }
}
