/*
 * Holds the parameter for VOD-details navigation, decoded from a JSON string into one optional id.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.NavigateVODDetailsParameters")
data class NavigateVODDetailsParameters(
    val id: String? = null
) {

    companion object {
        /**
         * Decodes with the shared JsonSettings.json; malformed JSON throws, and a missing id stays
         * null.
         */
        fun parse(parameters: String): NavigateVODDetailsParameters {
            return JsonSettings.json.decodeFromString<NavigateVODDetailsParameters>(parameters)
        }
    }
}
