/*
 * Turns one live-playback event into a flat map of analytics attributes, using its programme
 * metadata, the EPG listing, the channel feed and the category feed. It is an RxJava Function over
 * a five-value tuple. It unpacks the tuple, finds the logical and physical channel by station id,
 * picks package and genre names from the category feed, and works out the playhead position. It
 * then writes every key into the map passed to the constructor. That one map is changed in place
 * and returned with the event inside a one-item Observable, so each call overwrites the same keys
 * of the same map instance.
 */
package analytics.payload

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.tuple.Tuple5
import bookmarks.BookmarkListUtils
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.feeds.CategoryScheme
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import feeds.CategoriesData
import feeds.LogicalChannelData
import feeds.flattenCategories
import vod.output.ResourceBaseResponse

/**
 * attributes is owned by the caller; keys this mapper does not set keep whatever value they
 * already held, and the returned pair points at this same map rather than a copy.
 */
internal class LiveEventMapper(
    private val attributes: MutableMap<String, Any?>
) : Function<Tuple5<
        SystemMonitoring.PlaybackEvent,
        Pair<String, ResourceBaseResponse>,
        Listing?,
        LogicalChannelData,
        CategoriesData
        >, ObservableSource<out Pair<SystemMonitoring.PlaybackEvent, MutableMap<String, Any?>>>> {

    override fun apply(
        value: Tuple5<
                SystemMonitoring.PlaybackEvent,
                Pair<String, ResourceBaseResponse>,
                Listing?,
                LogicalChannelData,
                CategoriesData
                >
    ): ObservableSource<out Pair<SystemMonitoring.PlaybackEvent, MutableMap<String, Any?>>> {

        val event = value.value1
        // Only the response half of the pair is used; its String half is ignored here.
        val (_, meta) = value.value2
        val listing = value.value3
        val channelData = value.value4
        val categoryData = value.value5

        // Only a BroadcastDetailsResponse yields content information; for any other response type
        // contentInfo is null, so ContentGenres, ContentMainGenre and SeriesName are written as
        // null.
        val tvhsContent = meta as? BroadcastDetailsResponse
        val contentInfo = tvhsContent?.content?.contentInformation

        // Both the logical and physical channel are looked up by the event's tealium_StationId. If no
        // logical channel is found, the physical one is null too.
        val logicalChannel = channelData.findByStationId(event.tealium_StationId)
        val physicalChannel = logicalChannel?.findPhysicalChannel(event.tealium_StationId)

        // Keeps the top-level categories whose id equals the Packages scheme value and passes them
        // to flattenCategories; genres are gathered the same way with the Genres scheme.
        val channelPackages = (
            categoryData.categories.filter { it.id == CategoryScheme.Packages.value }
        ).flattenCategories()
        val channelGenres = (
            categoryData.categories.filter { it.id == CategoryScheme.Genres.value }
        ).flattenCategories()

        // A package name is kept only if its id is among the physical channel's categoryIds; with
        // no physical channel the comparison is never true and the list is empty.
        val channelPackagesNames = channelPackages
            .filter { pkg -> physicalChannel?.categoryIds?.contains(pkg.id) == true }
            .map { it.title }

        val channelGenresNames = channelGenres
            .filter { genre -> physicalChannel?.categoryIds?.contains(genre.id) == true }
            .map { it.title }

        // Assigned exactly once in one of the two branches below, which is why it can stay a val.
        val audioVideoPosition: Long

        val eitTable = event.eitEventMessage
        val eventName = event.playbackType
        // Example for WatchIR: avPosition 5,000,000 with restart start 3,000,000 gives 2,000,000;
        // with end limit 4,500,000 the cap is 1,500,000, so the result is 1,500,000. With no EIT
        // end and no listing the limit is 0, the cap goes negative and the result clamps to 0.
        if (eventName == SystemMonitoring.TealiumEventNames.WatchIR) {
            // Offset-corrected playhead, capped at the offset-corrected end time and never negative
            val position = event.avPosition - (event.tealium_InstantRestartProgramStartTime ?: 0L)
            // The end time comes from the EIT message first, then the listing, else 0.
            val endLimit = eitTable?.endTimeMs ?: listing?.endTime?.time ?: 0L

            audioVideoPosition = Math.max(Math.min(position, endLimit - (event.tealium_InstantRestartProgramStartTime ?: 0L)), 0L)
        } else {
            // Playhead relative to the start time, never negative
            audioVideoPosition = Math.max(event.avPosition - (
                    eitTable?.startTimeMs ?: listing?.startTime?.time ?: 0L
                    ), 0L)
        }

        //AV_ContentTitle
        attributes["AV_ContentTitle"] = listing?.program?.title

        //AV_Position
        attributes["AV_Position"] = audioVideoPosition

        //AgeRating
        attributes["AgeRating"] = listing?.program?.ageRatingCode

        //BroadcastProgramEnd
        attributes["BroadcastProgramEnd"] = listing?.endTime?.time

        //BroadcastProgramStart
        attributes["BroadcastProgramStart"] = listing?.startTime?.time

        //ChannelBouquets
        attributes["ChannelBouquets"] = null

        //ChannelGenres
        attributes["ChannelGenres"] = BookmarkListUtils.toAttributeList(channelGenresNames)

        //ChannelNumber
        attributes["ChannelNumber"] = logicalChannel?.channelNumber

        //ChannelPackages
        attributes["ChannelPackages"] = BookmarkListUtils.toAttributeList(channelPackagesNames)

        //ContentBandwidthProfile
        attributes["ContentBandwidthProfile"] = event.contentBandwidth?.let { it / 10000 / 100f }

        //ContentDuration
        attributes["ContentDuration"] = listing?.durationMillis

        //ContentGenres
        attributes["ContentGenres"] = contentInfo?.genres

        //ContentMainGenre
        attributes["ContentMainGenre"] = contentInfo?.mainGenre

        //EIT_Available
        attributes["EIT_Available"] = eitTable != null

        //EIT_EndTime
        attributes["EIT_EndTime"] = eitTable?.endTimeMs

        //EIT_EventId
        attributes["EIT_EventId"] = eitTable?.eitTable?.eventId

        //EIT_StartTime
        attributes["EIT_StartTime"] = eitTable?.startTimeMs

        //EIT_Title
        attributes["EIT_Title"] = eitTable?.eitTable?.shortEventDescriptor?.eventName

        //EpisodeName
        attributes["EpisodeName"] = listing?.program?.secondaryTitle

        //EpisodeNumber
        attributes["EpisodeNumber"] = listing?.program?.tvSeasonEpisodeNumber

        //GenericContentId
        attributes["GenericContentId"] = "EPG_" + listing?.program?.baseGuid

        //LaunchReason
        attributes["LaunchReason"] = event.launchReason

        //LogicalChannelId
        attributes["LogicalChannelId"] = logicalChannel?.serviceId

        //LogicalChannelName
        attributes["LogicalChannelName"] = logicalChannel?.stationId

        //Match_EIT_CMLS_OK
        attributes["Match_EIT_CMLS_OK"] = eitTable?.let { listing?.program?.originalIdNumber == it.eitTable?.eventId }

        //PhysicalChannelId
        attributes["PhysicalChannelId"] = physicalChannel?.guid

        //PhysicalChannelName
        attributes["PhysicalChannelName"] = physicalChannel?.titleWithQuality

        //ProductionYear
        attributes["ProductionYear"] = listing?.program?.year

        //ProgramId
        attributes["ProgramId"] = listing?.program?.baseGuid

        //Resolution
        attributes["Resolution"] = physicalChannel?.quality?.value

        //SeasonName
        attributes["SeasonName"] = null

        //SeasonNumber
        attributes["SeasonNumber"] = listing?.program?.tvSeasonNumber

        //SeriesName
        attributes["SeriesName"] = contentInfo?.episodeInformation?.series?.title

        //StreamRestrictionReason
        attributes["StreamRestrictionReason"] = event.streamRestrictionReason

        //TimeOrPositionInPgme
        attributes["TimeOrPositionInPgme"] = null

        //WentThroughPinProcess
        attributes["WentThroughPinProcess"] = event.wentThroughPinProcess

        // The map is wrapped together with the event in a one-item Observable, as the
        // ObservableSource return type of this Function needs.
        return Observable.just(event to attributes)
    }
}
