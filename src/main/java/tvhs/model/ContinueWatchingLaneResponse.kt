/*
 * Serializable continue-watching lane response: it carries a fixed response type and lane content,
 * and its grid items are the lane content's items.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.LaneContent
import vod.output.ResourceBaseResponse

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.ContinueWatchingLaneResponse")
data class ContinueWatchingLaneResponse (
        @SerialName("\$type")
        override val type: ResponseType = ResponseType.TypeContinueWatchingLane,
        val content: LaneContent = LaneContent()
) : ResourceBaseResponse, HasGridItems {
    /**
     * Grid items are read straight from the lane content's item list.
     */
    override fun getGridItems() = content.items

    companion object
}
