package analytics.payload

import app.tuple.Tuple4
import bookmarks.BookmarkListUtils
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.cts.model.feeds.CategoryScheme
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import feeds.CategoriesData
import feeds.LogicalChannelData
import feeds.flattenCategories
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import vod.output.ResourceBaseResponse

/**
 * Writes a broadcast's program and channel attributes into [data], as the recording branch does
 * for a recording: the channel is the one the broadcast details name (channelId as station id),
 * its genres and packages the categories its physical channel belongs to.
 */
class ChannelMetadataMapper(
    private val data: MutableMap<String, Any?>,
    private val uiContentId: String,
) : Function<Tuple4<SystemMonitoring.PageDisplayEvent, LogicalChannelData, CategoriesData, Pair<String, ResourceBaseResponse>>,
    ObservableSource<out Pair<SystemMonitoring.PageDisplayEvent, Map<String, Any?>>>> {

    override fun apply(
        value: Tuple4<SystemMonitoring.PageDisplayEvent, LogicalChannelData, CategoriesData, Pair<String, ResourceBaseResponse>>
    ): ObservableSource<out Pair<SystemMonitoring.PageDisplayEvent, Map<String, Any?>>> {
        val (event, channels, categoryList, details) = value
        val broadcast = (details.second as? BroadcastDetailsResponse)?.content?.contentInformation
        val logicalChannel = channels.findByStationId(broadcast?.channelId)
        val physicalChannel = logicalChannel?.findPhysicalChannel(broadcast?.channelId)

        fun namesUnder(scheme: CategoryScheme) = BookmarkListUtils.toAttributeList(
            categoryList.categories.filter { it.id == scheme.value }.flattenCategories()
                .filter { physicalChannel?.categoryIds?.contains(it.id) == true }
                .map { it.title }
        )

        data["AgeRating"] = broadcast?.childProtectionId
        data["BroadcastProgramEnd"] = broadcast?.end?.toInstant()?.toEpochMilli()
        data["BroadcastProgramStart"] = broadcast?.start?.toInstant()?.toEpochMilli()
        data["ChannelGenres"] = namesUnder(CategoryScheme.Genres)
        data["ChannelNumber"] = logicalChannel?.channelNumber
        data["ChannelPackages"] = namesUnder(CategoryScheme.Packages)
        data["ContentGenres"] = broadcast?.genres
        data["ContentMainGenre"] = broadcast?.mainGenre
        data["EpisodeName"] = broadcast?.subtitle
        data["GenericContentId"] = "EPG_$uiContentId"
        data["LogicalChannelId"] = logicalChannel?.serviceId
        data["LogicalChannelName"] = logicalChannel?.stationId
        data["PhysicalChannelId"] = physicalChannel?.guid
        data["PhysicalChannelName"] = physicalChannel?.titleWithQuality
        data["ProductionYear"] = broadcast?.yearFrom
        data["ProgramId"] = uiContentId
        data["Resolution"] = physicalChannel?.quality?.value
        data["SeriesName"] = broadcast?.episodeInformation?.series?.title
        return Observable.just(event to data)
    }
}
