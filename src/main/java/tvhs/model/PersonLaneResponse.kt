package tvhs.model

import de.meldalio.tv.vod.model.Telemetry
import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.LaneContent
import vod.output.ResourceBaseResponse

/**
 * A lane of persons ("personlane"); its items come from content.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.PersonLaneResponse")
data class PersonLaneResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypePersonLane,
    val content: LaneContent = LaneContent(),
    val telemetry: Telemetry? = null,
) : ResourceBaseResponse, HasGridItems {
    override fun getGridItems(): List<GridItem> = content.items
}
