/*
 * Holds the parameters for TV-details navigation, decoded from a JSON string into optional id,
 * fullGuid and context fields.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.NavigateTVDetailsParameters")
data class NavigateTVDetailsParameters(
    val id: String? = null,
    val fullGuid: String? = null,
    val context: String? = null
) {
    companion object {
        /**
         * Decodes with the shared JsonSettings.json; malformed input throws, and absent fields
         * become null.
         */
        fun parse(parameters: String): NavigateTVDetailsParameters {
            return JsonSettings.json.decodeFromString<NavigateTVDetailsParameters>(parameters)
        }
    }
}
