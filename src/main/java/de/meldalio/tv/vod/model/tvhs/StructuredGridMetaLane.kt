package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.LaneType
import kotlinx.serialization.Serializable
import vod.output.Link

/**
 * One lane of a structured grid: its type, title, the link to its content and its background image;
 * a stage lane is marked isStage, and fallbackLaneInfo links the lane to show when it comes back empty;
 * actionKeyword is the lane's action hint for the OK key (e.g. ContinueWatching plays).
 */
@Serializable
data class StructuredGridMetaLane(
    val type: LaneType? = null,
    val title: String? = null,
    val laneContentLink: @Serializable(with = Link.LinkSerializer::class) Link? = null,
    val backgroundImage: @Serializable(with = Link.LinkSerializer::class) Link? = null,
    val isStage: Boolean? = null,
    val fallbackLaneInfo: @Serializable(with = Link.LinkSerializer::class) Link? = null,
    val actionKeyword: String? = null,
    val technicalTiles: List<OutputTechnicalTile>? = null,
)
