/*
 * Serializable payload for a text lane that holds a single text value.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.TextLaneContent")
data class TextLaneContent(@SerialName("text")
                           val text: String = "") {
    companion object
}
