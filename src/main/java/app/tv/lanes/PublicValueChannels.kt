package app.tv.lanes

import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.ChannelGridItem
import de.meldalio.tv.vod.model.tvhs.GridItemType
import de.meldalio.tv.vod.model.tvhs.LaneKeywords
import de.meldalio.tv.vod.model.tvhs.OutputTechnicalTile
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import feeds.LogicalChannelData
import app.user.ItemIndex
import tvhs.model.GridItem
import tvhs.model.PublicValueParameters
import tvhs.model.ActionTuneParameters
import vod.output.Link

/**
 * Null unless this is a public value lane with a channel choice teaser that has details.
 * The value is that teaser's link: the URL of the public value selector, not a title.
 */
fun StructuredGridMetaLane.getChannelLaneTitle() = findPublicValueLane()?.details?.href

/**
 * Null unless the content link action is the public value channels keyword and a technical tile
 * holds a channel choice teaser.
 */
fun StructuredGridMetaLane.findPublicValueLane(): TeaserGridItem? =
    laneContentLink?.action?.takeIf { it == LaneKeywords.PUBLIC_VALUE_CHANNELS.id }
        ?.let { technicalTiles?.findPublicValueLaneItem() }

/**
 * isChannelChoiceItem already requires a TeaserGridItem, so the cast only yields null when no tile
 * matches.
 */
fun List<OutputTechnicalTile>.findPublicValueLaneItem(): TeaserGridItem? =
    firstOrNull { it.teaser.isChannelChoiceItem }?.teaser as? TeaserGridItem


// Replaces public value teasers by the channel chosen for them in the settings.
internal fun List<GridItem>.resolvePublicValueChannels(settings: ItemIndex, channels: LogicalChannelData): List<GridItem> = map { item ->
    if (item !is TeaserGridItem) item
    else PublicValueParameters.fromJson(item.details?.parameters)?.let { params ->
        settings.lookup(params.replacementId)?.let { serviceId
            -> channels.findByServiceId(serviceId)?.let { channel
            -> ChannelGridItem(
                type = GridItemType.TypeChannel,
                name = channel.stationId ?: item.title,
                image = Link(channel.getStationName()),
                details = Link(action = ActionKeywords.TUNE.id, parameters = ActionTuneParameters(id = serviceId).toJson()))
        }
        }
    } ?: item
}

/**
 * A teaser counts through its CHOOSE_PUBLIC_VALUE_CHANNELS action or the literal title
 * "ChannelChoice". Null and non-teaser items never count.
 */
val GridItem?.isChannelChoiceItem: Boolean
    get() = this is TeaserGridItem && (details?.action == ActionKeywords.CHOOSE_PUBLIC_VALUE_CHANNELS.id || title == "ChannelChoice")
