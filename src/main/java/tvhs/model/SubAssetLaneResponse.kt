/*
 * Describes a sub-asset lane response with optional telemetry and lane content, and exposes that
 * content's items as grid items.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.LaneContent
import vod.output.ResourceBaseResponse

/**
 * The type is written under the "$type" key and defaults to TypeSubAssetLane.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.SubAssetLaneResponse")
data class SubAssetLaneResponse(
        @SerialName("\$type")
        override val type: ResponseType = ResponseType.TypeSubAssetLane,
        val telemetry: Telemetry? = null,
        val content: LaneContent = LaneContent()
) : ResourceBaseResponse, HasGridItems {
    /**
     * Returns content.items directly, so the grid shows exactly the lane's items.
     */
    override fun getGridItems(): List<GridItem> = content.items
}
