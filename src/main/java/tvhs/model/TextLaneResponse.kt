/*
 * Serializable text lane response that pairs a fixed response type with text content.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

/**
 * contentModel has no default, so decoding fails when it is missing from the input.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.TextLaneResponse")
data class TextLaneResponse (
        @SerialName("\$type")
        override val type: ResponseType = ResponseType.TypeTextLane,
        val contentModel: TextLaneContent
) : ResourceBaseResponse {
    companion object
}
