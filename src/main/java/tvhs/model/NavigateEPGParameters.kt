/*
 * Holds the parameters for EPG navigation, which arrive as a JSON string and are decoded here into
 * one optional category.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.NavigateEPGParameters")
data class NavigateEPGParameters(
    val category: String? = null,
) {
    companion object {
        /**
         * Uses the shared JsonSettings.json; malformed JSON makes decodeFromString throw, and a
         * missing category stays null.
         */
        fun parse(parameters: String): NavigateEPGParameters =
            JsonSettings.json.decodeFromString<NavigateEPGParameters>(parameters)
    }
}
