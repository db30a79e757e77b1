package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.LaneType
import kotlinx.serialization.Serializable
import vod.output.Link

/**
 * One lane of a structured grid: its type, title and the link to its content.
 */
@Serializable
data class StructuredGridMetaLane(
    val type: LaneType? = null,
    val title: String? = null,
    val laneContentLink: @Serializable(with = Link.LinkSerializer::class) Link? = null
)
