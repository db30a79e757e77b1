/*
 * Turns one recording-playback event into a flat map of analytics attributes, using the recordings
 * list, the channel feed and the category feed. It is an RxJava Function4 whose apply hands its
 * four inputs straight to buildPayload. That method finds the recording by content id and takes
 * the channel from the recording's listing station id. It picks package and genre names from the
 * category feed and writes every key into the map passed to the constructor. The same map instance
 * is changed in place and returned with the event as a plain Pair, so repeated calls overwrite the
 * same keys.
 */
package analytics.payload

import io.reactivex.rxjava3.functions.Function4
import bookmarks.BookmarkListUtils
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.cts.model.feeds.CategoryScheme
import feeds.CategoriesData
import feeds.LogicalChannelData
import feeds.flattenCategories
import recording.SingleRecordingItem as ExtendedRecording
import recording.ExtendedRecordingsList
import recording.findRecordingById
import recording.toEndDate
import recording.toLastModifiedDate
import recording.toStartDate

/**
 * attributes belongs to the caller and is written on every call; keys not set here keep their
 * earlier values.
 */
internal class RecordingEventMapper(
    private val attributes: MutableMap<String, Any?>
) : Function4<
        SystemMonitoring.PlaybackEvent,
        ExtendedRecordingsList,
        LogicalChannelData,
        CategoriesData,
        Pair<SystemMonitoring.PlaybackEvent, MutableMap<String, Any?>>
        >{

    override fun apply(
        event: SystemMonitoring.PlaybackEvent,
        recordingList: ExtendedRecordingsList,
        channels: LogicalChannelData,
        categoryList: CategoriesData
    ): Pair<SystemMonitoring.PlaybackEvent, MutableMap<String, Any?>> {
        return buildPayload(event, recordingList, channels, categoryList)
    }

    /**
     * Also callable directly, without going through apply; both paths fill and return the same
     * shared map.
     */
    fun buildPayload(
        event: SystemMonitoring.PlaybackEvent,
        recordingList: ExtendedRecordingsList,
        channels: LogicalChannelData,
        categoryList: CategoriesData
    ): Pair<SystemMonitoring.PlaybackEvent, MutableMap<String, Any?>> {

        // The recording is matched by the event's tealium_ContentId. With no match, every
        // recording-derived attribute is null and GenericContentId becomes "EPG_null".
        val recording: ExtendedRecording? = recordingList.findRecordingById(event.tealium_ContentId)

        // The station id comes from the matched recording's listing rather than from the event, so
        // a missing recording or listing passes null into the lookup.
        val logicalChannel = channels.findByStationId(recording?.listing?.stationId)
        val physicalChannel = logicalChannel?.findPhysicalChannel(recording?.listing?.stationId)

        // Top-level categories are filtered by the Packages and Genres scheme values and then
        // passed to flattenCategories; names are kept below only when their id is in the physical
        // channel's categoryIds.
        val channelPackages = categoryList.categories.filter { it.id == CategoryScheme.Packages.value }.flattenCategories()
        val channelGenres = categoryList.categories.filter { it.id == CategoryScheme.Genres.value }.flattenCategories()

        val channelPackagesNames = channelPackages
            .filter { pkg -> physicalChannel?.categoryIds?.contains(pkg.id) == true }
            .map { it.title }

        val channelGenresNames = channelGenres
            .filter { genre -> physicalChannel?.categoryIds?.contains(genre.id) == true }
            .map { it.title }

        //AV_ContentTitle
        attributes["AV_ContentTitle"] = recording?.program?.title

        //AV_Position
        attributes["AV_Position"] = event.avPosition

        //AgeRating
        attributes["AgeRating"] = recording?.program?.ratings?.firstOrNull { rating -> rating.scheme == "telekom-age-rating-2020" }?.rating

        //BroadcastProgramEnd
        attributes["BroadcastProgramEnd"] = recording?.listing?.endTime?.toInstant()?.toEpochMilli()

        //BroadcastProgramStart
        attributes["BroadcastProgramStart"] = recording?.listing?.startTime?.toInstant()?.toEpochMilli()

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
        attributes["ContentDuration"] = recording?.recordingDuration?.toMillis()

        //ContentGenres
        attributes["ContentGenres"] = recording?.program?.secondaryGenres

        //ContentMainGenre
        attributes["ContentMainGenre"] = recording?.program?.mainGenre

        //DownloadTimeStamp
        attributes["DownloadTimeStamp"] = null

        //EpisodeName
        attributes["EpisodeName"] = recording?.program?.secondaryTitle

        //EpisodeNumber
        attributes["EpisodeNumber"] = recording?.program?.tvSeasonEpisodeNumber

        //GenericContentId
        attributes["GenericContentId"] = "EPG_" + recording?.program?.baseGuid

        //LaunchReason
        attributes["LaunchReason"] = event.launchReason

        //LogicalChannelId
        attributes["LogicalChannelId"] = logicalChannel?.serviceId

        //LogicalChannelName
        attributes["LogicalChannelName"] = logicalChannel?.stationId

        //PhysicalChannelId
        attributes["PhysicalChannelId"] = physicalChannel?.guid

        //PhysicalChannelName
        attributes["PhysicalChannelName"] = physicalChannel?.titleWithQuality

        //PlayingFromDownloaded
        attributes["PlayingFromDownloaded"] = false

        //ProductionYear
        attributes["ProductionYear"] = recording?.program?.year

        //ProgramId
        attributes["ProgramId"] = recording?.program?.baseGuid

        //RecordingEndTime
        attributes["RecordingEndTime"] = recording?.toStartDate()?.time

        //RecordingExpirationTime
        attributes["RecordingExpirationTime"] = recording?.toEndDate()?.time

        //RecordingId
        attributes["RecordingId"] = recording?.id

        //RecordingMasterPrivate
        attributes["RecordingMasterPrivate"] = null

        //RecordingScheduleTime
        attributes["RecordingScheduleTime"] = null

        //RecordingSingleSeries
        attributes["RecordingSingleSeries"] = null

        //RecordingStartTime
        attributes["RecordingStartTime"] = recording?.toLastModifiedDate()?.time

        //Resolution
        attributes["Resolution"] = physicalChannel?.quality?.value

        //SeasonName
        attributes["SeasonName"] = null

        //SeasonNumber
        attributes["SeasonNumber"] = recording?.program?.tvSeasonNumber

        //SeriesName
        attributes["SeriesName"] = recording?.series?.title

        //TimeOrPositionInPgme
        attributes["TimeOrPositionInPgme"] = null

        //WentThroughPinProcess
        attributes["WentThroughPinProcess"] = event.wentThroughPinProcess

        // Returns the pair directly; no Observable wrapping is needed for a Function4 result.
        return event to attributes
    }
}
