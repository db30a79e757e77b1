/*
 * Enriches a page-display monitoring event with content metadata before it is tracked. The event's
 * UI attributes are first copied into a mutable map. The content type attribute then picks a
 * branch: a video-on-demand details lookup, broadcast details joined with the channel and category
 * caches, or a network recording joined with the same caches. Each branch writes extra keys into
 * that same map. Each branch combines its sources with combineLatest, fills the map inside flatMap
 * and keeps only the first result with take(1), so the returned stream emits at most one
 * event-and-map pair. Unknown or missing content types get the attribute map back at once,
 * unenriched.
 */
package analytics.payload

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import bookmarks.BookmarkListUtils
import app.recordings.CacheRepository
import cache.getRecordingsObservable
import feeds.flattenCategories
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.cts.model.feeds.CategoryScheme
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodDetailsType
import java.util.concurrent.TimeUnit
import app.monitoring.context.BaseAttribute
import app.monitoring.context.SystemMonitoringParameter
import app.monitoring.context.findByClass
import recording.findRecordingById
import recording.toEndDate
import recording.toLastModifiedDate
import recording.toStartDate
import vod.output.ResourceBaseResponse as RestResponse
import app.tuple.Tuple3
import app.tuple.Tuple4

/**
 * As an Rx Function it fits flatMap or concatMap on a stream of page-display events; context is
 * passed to every content and cache lookup.
 */
class PageDisplayMapper(
    private val context: SystemMonitoringParameter,
) : Function<SystemMonitoring.PageDisplayEvent, ObservableSource<out Pair<SystemMonitoring.PageDisplayEvent, Map<String, Any?>>>> {

    override fun apply(pageDisplayEvent: SystemMonitoring.PageDisplayEvent): ObservableSource<out Pair<SystemMonitoring.PageDisplayEvent, Map<String, Any?>>> =
        mapPageDisplay(pageDisplayEvent)

    fun mapPageDisplay(pageDisplayEvent: SystemMonitoring.PageDisplayEvent): ObservableSource<out Pair<SystemMonitoring.PageDisplayEvent, Map<String, Any?>>> {
        // Attribute names become keys, and if two attributes share a name associate keeps the
        // later value; the map is mutable because the branches below write into it and then emit
        // this same instance.
        val data = pageDisplayEvent.uiAttributes
            .associate { it.attributeName to it.value }
            .toMutableMap()

        // A missing content id falls back to an empty string, which is still handed to the lookups
        // below.
        val uiContentId =
            pageDisplayEvent.uiAttributes.findByClass(BaseAttribute.UIContentId::class.java)?.value ?: ""
        // Without a content type there is nothing to look up, so the raw attributes are emitted
        // immediately.
        val uiContentType =
            pageDisplayEvent.uiAttributes.findByClass(BaseAttribute.UIContentType::class.java)?.value
                ?: return Observable.just(pageDisplayEvent to data)
        when (uiContentType) {
            "Season",
            "Series",
            "Movie",
            "Episode" -> {
                // The zipper's result destructures into the event and a pair whose second value is
                // the REST response, matching the Tuple3 type built next.
                return Observable.combineLatest(
                    Observable.just(pageDisplayEvent),
                    ApplicationClientVod.waitForVodContent(uiContentId, context),
                    VodDetailsZipper,
                )
                    .flatMap { (pageDisplayEvent, vodDetailsResponse) ->
                        val seasonId =
                            (vodDetailsResponse.second as? VodDetailsResponse)?.content?.contentInformation?.seasonId
                        // Content that carries a season id gets a second lookup for that season,
                        // so the season title and number can be read; if that lookup never emits,
                        // nothing leaves this branch. Without a season id the third slot is null.
                        if (seasonId != null) {
                            ApplicationClientVod.waitForVodContent(seasonId, context)
                                .map<Tuple3<SystemMonitoring.PageDisplayEvent, Pair<String, RestResponse>, Pair<String, RestResponse>?>> {
                                    Tuple3(
                                        pageDisplayEvent,
                                        vodDetailsResponse,
                                        it,
                                    )
                                }
                        } else {
                            Observable.just<Tuple3<SystemMonitoring.PageDisplayEvent, Pair<String, RestResponse>, Pair<String, RestResponse>?>>(
                                Tuple3(
                                    pageDisplayEvent,
                                    vodDetailsResponse,
                                    null,
                                ),
                            )
                        }
                    }
                    .flatMap { (pageDisplayEvent, vodDetailsResponse, vodSeasonDetailsResponse) ->
                        val vodDetails =
                            (vodDetailsResponse.second as? VodDetailsResponse)?.content?.contentInformation
                        // A response that is not a VodDetailsResponse casts to null, so the keys
                        // below are then set to null rather than left out, apart from the prefixed
                        // GenericContentId.
                        val vodSeasonDetails =
                            (vodSeasonDetailsResponse?.second as? VodDetailsResponse)?.content?.contentInformation

                        data["AgeRating"] = vodDetails?.childProtectionId
                        data["ContentDuration"] = vodDetails?.runtimeMillis
                        data["ContentGenres"] = vodDetails?.genres
                        data["ContentMainGenre"] = vodDetails?.mainGenre

                        // The title counts as an episode name only when the details describe an
                        // episode; for a movie or series it is null.
                        data["EpisodeName"] = vodDetails
                            ?.takeIf { it.type == VodDetailsType.EPISODE }
                            ?.title
                        data["EpisodeNumber"] = vodDetails?.episodeNumber?.toString()
                        data["GenericContentId"] = "VOD_${vodDetails?.id}"

                        data["ProductionYear"] = vodDetails?.yearFrom?.toString()
                        // The season name is likewise taken only for episodes, while SeasonNumber
                        // below is set whenever season details exist.
                        data["SeasonName"] = if (vodDetails?.type == VodDetailsType.EPISODE)
                            vodSeasonDetails?.title
                        else
                            null
                        data["SeasonNumber"] = vodSeasonDetails?.seasonNumber?.toString()
                        data["SeriesName"] = vodDetails?.seriesTitle
                        data["VODMovieNumber"] = vodDetails?.id

                        // Ids and names are mapped from the same partner list, so index i of one
                        // array matches index i of the other.
                        data["VODPartnerId_ARRAY"] = vodDetails?.partners?.map { it.partnerId }
                        data["VODPartnerName_ARRAY"] = vodDetails?.partners?.map { it.partnerName }

                        // Emits the same map instance filled above; take(1) then ends the stream
                        // after this first result.
                        Observable.just(pageDisplayEvent to data)
                    }
                    .take(1L)
            }

            "Broadcast" -> {
                // combineLatest waits until all six inputs have emitted, and the interval's first
                // tick comes after 1000 ms, so this branch never emits sooner than one second;
                // take(1) then disposes the timer.
                return Observable.combineLatest(
                    Observable.just(pageDisplayEvent),
                    CacheRepository.observeChannels(monitoringParams = context),
                    CacheRepository.observeCategories(context),
                    ApplicationClientVod.waitForBroadcastDetails(uiContentId, context),
                    Observable.interval(1000L, TimeUnit.MILLISECONDS),
                    BroadcastDetailsZipper,
                )
                    .flatMap(ChannelMetadataMapper(data, uiContentId))
                    .take(1L)
            }

            "Recording" -> {
                // The recording is found by the UI content id among the cached recordings; when it
                // or a channel is not found, the dependent values below become null or empty.
                return Observable.combineLatest(
                    Observable.just(pageDisplayEvent),
                    CacheRepository.networkDvrCache.getRecordingsObservable(context = context),
                    CacheRepository.observeChannels(monitoringParams = context),
                    CacheRepository.observeCategories(context),
                ) { event, recordingList, channels, categoryList ->
                    Tuple4(event, recordingList, channels, categoryList)
                }
                    .flatMap { (pageDisplayEvent, recordingList, channels, categoryList) ->
                        val recording = recordingList.findRecordingById(uiContentId)
                        // The listing's station id picks the logical channel and then the physical
                        // channel within it; a missing recording passes null ids through.
                        val logicalChannel = channels.findByStationId(recording?.listing?.stationId)
                        val physicalChannel = logicalChannel?.findPhysicalChannel(recording?.listing?.stationId)
                        // Children of the root genre/package category that the physical channel belongs to
                        val channelGenres = BookmarkListUtils.toAttributeList(
                            categoryList.categories
                                .filter { it.id == CategoryScheme.Genres.value }
                                .flattenCategories()
                                .filter { physicalChannel?.categoryIds?.contains(it.id) ?: false }
                                .map { it.title },
                        )
                        // Built like the genres above but from the packages root category; with no
                        // physical channel the filter matches nothing.
                        val channelPackages = BookmarkListUtils.toAttributeList(
                            categoryList.categories
                                .filter { it.id == CategoryScheme.Packages.value }
                                .flattenCategories()
                                .filter { physicalChannel?.categoryIds?.contains(it.id) ?: false }
                                .map { it.title },
                        )

                        val program = recording?.program
                        // The first rating whose scheme equals the fixed scheme string is used; no
                        // match gives null.
                        val ageRating = program?.ratings
                            ?.firstOrNull { it.scheme == "telekom-age-rating-2020" }
                            ?.rating

                        data["AgeRating"] = ageRating
                        // Listing times are reported as epoch milliseconds via toInstant.
                        data["BroadcastProgramEnd"] = recording?.listing?.endTime?.toInstant()?.toEpochMilli()
                        data["BroadcastProgramStart"] = recording?.listing?.startTime?.toInstant()?.toEpochMilli()
                        data["ChannelGenres"] = channelGenres
                        data["ChannelNumber"] = logicalChannel?.channelNumber
                        data["ChannelPackages"] = channelPackages

                        // Duration is reported in milliseconds, so a 45-minute recording gives
                        // 2700000.
                        data["ContentDuration"] = recording?.recordingDuration?.toMillis()
                        data["ContentGenres"] = program?.secondaryGenres
                        data["ContentMainGenre"] = program?.mainGenre
                        data["EpisodeName"] = program?.secondaryTitle
                        data["EpisodeNumber"] = program?.tvSeasonEpisodeNumber
                        // Prefixed with EPG_ here and VOD_ in the on-demand branch, so both kinds
                        // of id stay distinct under one key.
                        data["GenericContentId"] = "EPG_${program?.baseGuid}"

                        data["LogicalChannelId"] = logicalChannel?.serviceId
                        data["LogicalChannelName"] = logicalChannel?.stationId
                        data["PhysicalChannelId"] = physicalChannel?.guid
                        data["PhysicalChannelName"] = physicalChannel?.titleWithQuality

                        data["ProductionYear"] = program?.year
                        data["ProgramId"] = program?.baseGuid

                        data["RecordingEndTime"] = recording?.let { it.toStartDate()?.time }
                        data["RecordingExpirationTime"] = recording?.let { it.toEndDate()?.time }
                        data["RecordingId"] = recording?.id
                        data["RecordingStartTime"] = recording?.let { it.toLastModifiedDate()?.time }

                        data["Resolution"] = physicalChannel?.quality?.value
                        data["SeasonNumber"] = program?.tvSeasonNumber
                        data["SeriesName"] = recording?.series?.title

                        Observable.just(pageDisplayEvent to data)
                    }
                    .take(1L)
            }

            else -> return Observable.just(pageDisplayEvent to data)
        }
    }
}
