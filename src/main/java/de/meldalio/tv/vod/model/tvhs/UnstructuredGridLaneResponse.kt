/*
 * Carries a lane's content, optional telemetry and a type tag serialized under the "$type" key,
 * and passes the content's items to grid consumers.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import tvhs.model.GridItem
import tvhs.model.HasGridItems
import vod.output.LaneContent
import vod.output.ResourceBaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response for an unstructured grid lane.
 */
@Serializable
data class UnstructuredGridLaneResponse(
    @SerialName("\$type") override val type: ResponseType = ResponseType.TypeUnstructuredGridLane,
    val telemetry: Telemetry? = null,

    val content: LaneContent = LaneContent(),
) : ResourceBaseResponse, HasGridItems {
    /**
     * Content falls back to a default LaneContent() when missing from the serialized input, so
     * this needs no null check.
     */
    override fun getGridItems(): List<GridItem> = content.items
}
