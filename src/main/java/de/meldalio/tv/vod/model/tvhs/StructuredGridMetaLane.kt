package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.LaneType
import kotlinx.serialization.Serializable
import serializers2.LaneTypeSerializer
import vod.output.ColoredTitle
import vod.output.Link

/**
 * One lane of a structured grid: its type, title, the link to its content and its background image;
 * a stage lane is marked isStage, and fallbackLaneInfo links the lane to show when it comes back empty;
 * actionKeyword is the lane's action hint for the OK key (e.g. ContinueWatching plays).
 */
@Serializable
data class StructuredGridMetaLane(
    val type: @Serializable(with = LaneTypeSerializer::class) LaneType? = null,
    val title: String? = null,
    val laneContentLink: @Serializable(with = Link.LinkSerializer::class) Link? = null,
    val backgroundImage: @Serializable(with = Link.LinkSerializer::class) Link? = null,
    val isStage: Boolean? = null,
    val fallbackLaneInfo: @Serializable(with = Link.LinkSerializer::class) Link? = null,
    val actionKeyword: String? = null,
    val technicalTiles: List<OutputTechnicalTile>? = null,
    /** The lane's id in the editorial system, its title in colours, its action link name. */
    val flexId: Int? = null,
    val coloredTitles: List<ColoredTitle> = emptyList(),
    val action: String? = null,
    /** Teasers shown as buttons after the lane's tiles, and whether its tiles are numbered. */
    val buttons: List<TeaserGridItem>? = null,
    val numbering: Boolean? = null,
)
