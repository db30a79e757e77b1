/*
 * Serializable theme-channel overview lane response whose grid items are its lane content's items.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.LaneContent
import vod.output.ResourceBaseResponse

/**
 * This is a plain class, not a data class, so instances compare by identity and have no generated
 * copy.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.ThemeChannelOverviewLaneResponse")
class ThemeChannelOverviewLaneResponse (
        @SerialName("\$type")
        override val type: ResponseType = ResponseType.TypeThemeChannelOverviewLane,
        val content: LaneContent = LaneContent()
) : ResourceBaseResponse, HasGridItems {
    override fun getGridItems() = content.items

    companion object
}
