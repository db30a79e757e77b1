/*
 * Extension functions on CacheRepository that wrap ServiceClientCacheCTS calls for recordings:
 * counting, deleting, scheduling and loading them, plus nPVR status. Every call goes through
 * SyncSession.instance and passes the caller's monitoring parameters unchanged. The one-shot calls
 * map each response to its data and take only the first emission. loadRecordings is the shared
 * source: loadFilteredRecordings filters it, and the load, count and search helpers build on that
 * filtered stream. recordSeriesFromRecording resolves stations from the channel list before it
 * delegates to scheduleSeriesOnStations.
 */
package app.recordings

import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowD
import app.login3.LoginFlows
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.switchOnSuspend
import de.meldalio.rxjava.withAlternate
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.tv.cts.backend.SyncSession
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import io.reactivex.rxjava3.core.Observable
import java.time.Duration
import recording.ExtendedRecordingsList
import recording.ExtendedSeriesRecordingItem
import recording.GetRecordingsParams
import recording.GuidWrapper
import recording.LockedRecordingsItem
import recording.NPvrInfo
import recording.RecordingAutoDelete
import recording.RecordingItem
import recording.RecordingListing
import recording.ScheduleRecordingParams
import recording.ScheduleSeriesRecordingParams
import recording.SeriesItemCount
import recording.SingleRecordingItem
import recording.UpdateRecordingParams
import recording.UpdateSeriesRecordingParams
import recording.countItems
import recording.nonCanceledStates
import recording.remainingStates

fun CacheRepository.countRecordingsByGuids(guids: List<String>, monitoringParams: SystemMonitoringParameter) : Observable<Int> {
    // Each guid is wrapped in a GuidWrapper and all of them go in one batch request; take(1)
    // completes the stream after the first result.
    return ServiceClientCacheCTS.updateBatch(SyncSession.instance, guids.map { GuidWrapper(it) }, monitoringParams).map { it.data }.take(1)
}

fun CacheRepository.countRecordings(recordings: List<SingleRecordingItem>, monitoringParams: SystemMonitoringParameter) : Observable<Int> {
    return countRecordingsByGuids(recordings.map { it.listing.guid }, monitoringParams)
}

fun CacheRepository.deleteRecordingByGuid(guid: String, monitoringParams: SystemMonitoringParameter) : Observable<Unit> {
    return ServiceClientCacheCTS.deleteRecording(SyncSession.instance, GuidWrapper(guid), monitoringParams).map { it.data }.take(1)
}

fun CacheRepository.deleteRecording(recording: SingleRecordingItem, monitoringParams: SystemMonitoringParameter) : Observable<Unit> {
    return deleteRecordingByGuid(recording.listing.guid, monitoringParams)
}

/**
 * The series guid and item count go to the service as a SeriesItemCount; the stream completes
 * after the first response.
 */
fun CacheRepository.deleteSeriesItems(seriesGuid: String, numItems: Int, monitoringParams: SystemMonitoringParameter) : Observable<Unit> {
    return ServiceClientCacheCTS.getRecordingStatus(
            SyncSession.instance,
            SeriesItemCount(seriesGuid = seriesGuid, numItems = numItems),
            monitoringParams
    ).map { it.data }.take(1)
}

fun CacheRepository.deleteSeries(recording: ExtendedSeriesRecordingItem, monitoringParams: SystemMonitoringParameter) : Observable<Unit> {
    // The number of recordings currently held in the series item is sent as numItems, so an empty
    // series sends zero.
    val count = recording.recordings.size
    val seriesGuid = recording.seriesGuid
    return deleteSeriesItems(seriesGuid, count, monitoringParams)
}

fun CacheRepository.loadRecordings(monitoringParams: SystemMonitoringParameter): Observable<ExtendedRecordingsList> {
    // switchMap reissues the list request whenever a new config arrives and drops the previous
    // request's stream.
    return DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams).switchMap { config ->
        val states = when (config.featureToggles.pushVod) {
            true -> nonCanceledStates
            false -> remainingStates
        }
        ServiceClientCacheCTS.getRecordingList(SyncSession.instance, GetRecordingsParams(states = states), monitoringParams)
    }.map {
        it.data
    }.let { data ->
        LoginFlows.withFallbackSupplier(data) {
            Observable.just(ExtendedRecordingsList.empty)
        }
    }.let {
        // This stream emits true while nPVR is disabled in the settings; switchOnSuspend is given
        // it together with an empty-list supplier.
        val npvrDeactivated = CacheRepository.observeNpvrSettings(monitoringParams)
            .map { !it.npvrEnabled }
        it.switchOnSuspend(npvrDeactivated) {
            Observable.just(ExtendedRecordingsList.empty)
        }
    }.let {
        // Here the connection manager is handed to withAlternate, which also gets an empty-list
        // supplier, so every fallback path in this chain yields ExtendedRecordingsList.empty.
        it.withAlternate(SyncSession.instance.connectionManager) {
            Observable.just(ExtendedRecordingsList.empty)
        }
    }
}

fun CacheRepository.loadAllRecordings(monitoringParams: SystemMonitoringParameter): Observable<ExtendedRecordingsList> {
    // All three state groups are enabled, so this returns the unfiltered list under the same
    // fallbacks as loadRecordings.
    return loadFilteredRecordings(unfinished = true, finished = true, failed = true, monitoringParams = monitoringParams)
}

fun CacheRepository.loadRecordingItems(includeFailed: Boolean = false, monitoringParams: SystemMonitoringParameter): Observable<ExtendedRecordingsList> {
    // Only finished entries are kept, plus failed ones when includeFailed is true; the result is
    // then ordered with sortedDescending.
    return loadFilteredRecordings(unfinished = false, finished = true, failed = includeFailed, monitoringParams = monitoringParams).map {
        it.sortedDescending
    }
}

fun CacheRepository.loadUnfinishedRecordings(monitoringParams: SystemMonitoringParameter): Observable<ExtendedRecordingsList> {
    // Only pending or in-progress entries are kept, ordered with sortedAscending.
    return loadFilteredRecordings(unfinished = true, finished = false, failed = false, monitoringParams = monitoringParams).map {
        it.sortedAscending
    }
}

fun CacheRepository.loadRecordingStatus(monitoringParams: SystemMonitoringParameter): Observable<NPvrInfo> {
    // Unlike loadRecordings, the fallback and withAlternate steps come before the nPVR suspend
    // step, and every fallback emits NPvrInfo(0, 0).
    return ServiceClientCacheCTS.getPvrInfo(SyncSession.instance, monitoringParams)
            .map { it.data }
            .let { data ->
                LoginFlows.withFallbackSupplier(data) {
                    Observable.just(NPvrInfo(0, 0))
                }.let {
                    it.withAlternate(SyncSession.instance.connectionManager) {
                        Observable.just(NPvrInfo(0, 0))
                    }
                }.let {
                    // The mapped value is true when nPVR is disabled; switchOnSuspend receives it
                    // with a supplier of NPvrInfo(0, 0).
                    CacheRepository.observeNpvrSettings(monitoringParams)
                        .map { !it.npvrEnabled }
                        .let { enabled ->
                            it.switchOnSuspend(enabled) {
                                Observable.just(NPvrInfo(0, 0))
                            }
                        }
                }
            }.onErrorResumeWith(Observable.just(NPvrInfo(0,0))) // on any error, fall back to an empty info
}

/**
 * Loads the recordings, filtered by state.
 * @param unfinished entries which have not yet been recorded or are currently being recorded
 * @param finished entries which have already successfully been recorded
 * @param failed entries which failed
 */
fun CacheRepository.loadFilteredRecordings(unfinished: Boolean, finished: Boolean, failed: Boolean = false, monitoringParams: SystemMonitoringParameter): Observable<ExtendedRecordingsList> {
    return loadRecordings(monitoringParams).map {
        // Filtering is applied to every list loadRecordings emits, so the stream updates whenever
        // the source list changes.
        it.withFilters(unfinished, finished, failed)
    }
}

/**
 * @return the summed item counts of the finished recordings.
 */
fun CacheRepository.countRecordingEntries(monitoringParams: SystemMonitoringParameter): Observable<Int> {
    return this.loadRecordingItems(monitoringParams = monitoringParams).map {
        // It uses loadRecordingItems with includeFailed left false, so failed entries are not
        // counted; the sum is over each item's count, not over the number of items.
        it.items.sumOf { item -> item.count }
    }
}

fun CacheRepository.recordListing(listing: Listing, startOffset: Duration, endOffset: Duration, boostPriority: Boolean, monitoringParams: SystemMonitoringParameter): Observable<Unit> {
    return recordByGuid(listing.guid, startOffset, endOffset, boostPriority, monitoringParams)
}

fun CacheRepository.recordByGuid(guid: String, startOffset: Duration, endOffset: Duration, boostPriority: Boolean, monitoringParams: SystemMonitoringParameter): Observable<Unit> {
    // The schedule parameters carry the guid and both offsets, while the RecordingAutoDelete pairs
    // the same guid with boostPriority.
    return ServiceClientCacheCTS.getAutoDeleteRecordings(
        SyncSession.instance,
        ScheduleRecordingParams(guid = guid, startOffset = startOffset, endOffset = endOffset),
        RecordingAutoDelete(guid, boostPriority),
        monitoringParams).map {
            it.data
        }.take(1)
}

fun CacheRepository.recordSeriesOnStations(seriesGuid: String, stations: List<String>, startOffset: Duration, endOffset: Duration, quantity: Int, timeFrom: String?, timeTo: String?, monitoringParams: SystemMonitoringParameter): Observable<Unit> {
    // The quantity is sent as keepLastRecordings; a null timeFrom or timeTo becomes "00:00:00Z" or
    // "23:59:59Z", which gives a full-day window when both are null.
    return ServiceClientCacheCTS.getAutoDeleteCategories(
        SyncSession.instance,
        ScheduleSeriesRecordingParams(
            seriesGuid,
            stations,
            startOffset,
            endOffset,
            keepLastRecordings = quantity,
            recordWindowStart = timeFrom ?: "00:00:00Z",
            recordWindowEnd = timeTo ?: "23:59:59Z"), monitoringParams).map { it.data }.take(1)
}

fun CacheRepository.recordSeriesByGuid(guid: String, startOffset: Duration, endOffset: Duration, keepLatest: Boolean, monitoringParams: SystemMonitoringParameter): Observable<Unit> {
    // The guid goes into both the UpdateRecordingParams and the RecordingAutoDelete, which here
    // carries keepLatest.
    return ServiceClientCacheCTS.getAutoDeleteSettings(
        SyncSession.instance,
        UpdateRecordingParams(guid, startOffset, endOffset),
        RecordingAutoDelete(guid, keepLatest),
        monitoringParams).map { it.data }.take(1)
}

fun CacheRepository.recordSeriesListing(listing: RecordingListing, startOffset: Duration, endOffset: Duration, keepLatest: Boolean, monitoringParams: SystemMonitoringParameter): Observable<Unit> {
    return recordSeriesByGuid(listing.guid, startOffset, endOffset, keepLatest, monitoringParams)
}

fun CacheRepository.scheduleSeriesOnStations(seriesGuid: String, stations: List<String>, startOffset: Duration, endOffset: Duration, quantity: Int, timeFrom: String?, timeTo: String?, monitoringParams: SystemMonitoringParameter): Observable<Unit> {
    // The defaults match recordSeriesOnStations, but the request is built as
    // UpdateSeriesRecordingParams and sent through a different client call.
    return ServiceClientCacheCTS.getAutoDeletePending(
        SyncSession.instance,
        UpdateSeriesRecordingParams(
            seriesGuid,
            stations,
            startOffset,
            endOffset,
            keepLastRecordings = quantity,
            recordWindowStart = timeFrom ?: "00:00:00Z",
            recordWindowEnd = timeTo ?: "23:59:59Z"), monitoringParams).map { it.data }.take(1)
}

fun CacheRepository.searchRecordings(query: String, includeUnsorted: Boolean = false, maxSortOrder: Int? = null, onlyFinished: Boolean = true, monitoringParams: SystemMonitoringParameter): Observable<List<RecordingItem>> {
    // With onlyFinished true, unfinished entries are excluded; finished and failed ones are always
    // searched.
    return loadFilteredRecordings(unfinished = !onlyFinished, finished = true, failed = true, monitoringParams = monitoringParams).map {
        // An entry matches when the query appears, ignoring case, in its program name, title,
        // short title or series title; null fields never match.
        val sortedRecordings = it.allRecordings.filter {
            it.programName?.contains(query, true) == true || it.program.title.contains(query, true) || it.program.shortTitle?.contains(query, true) == true || it.series?.title?.contains(query, true) == true
        }.sortedWith(Comparator { lhs, rhs ->
            compareValues(rhs.startTime, lhs.startTime)
        })
        // The counter lives inside the map lambda, so it starts at zero for each emitted list.
        var lockedItemCount = 0
        sortedRecordings.fold(emptyList<RecordingItem>()) { acc, item ->
            val matchingPrimaryGroup = acc.firstOrNull {
                when (it) {
                    is ExtendedSeriesRecordingItem -> it.seriesGuid == item.series?.guid
                    is SingleRecordingItem -> it.series?.guid != null && it.series?.guid == item.series?.guid
                    else -> false
                }
            }
            // With no bound and unsorted entries excluded, items are appended in start-time order
            // without filtering or grouping.
            if (maxSortOrder == null && !includeUnsorted) {
                acc + item
            } else {
                // An item is kept only if its sort order is at most maxSortOrder and, when
                // includeUnsorted is not set, is not -1. With maxSortOrder null the bound is
                // Int.MIN_VALUE. Rejected items are counted, not listed.
                if (item.program.ageRatingValue <= (maxSortOrder ?: Int.MIN_VALUE) && (includeUnsorted || item.program.ageRatingValue != -1)) {
                    // Merging removes the matched group and appends the updated group at the end
                    // of the list. For example, with groups [S1, X] and a new item from S1, the
                    // result is [X, S1+item].
                    when (matchingPrimaryGroup) {
                        is ExtendedSeriesRecordingItem -> (acc - matchingPrimaryGroup) + matchingPrimaryGroup.copy(
                            recordings = matchingPrimaryGroup.recordings + item
                        )
                        is SingleRecordingItem -> (acc - matchingPrimaryGroup) + ExtendedSeriesRecordingItem(
                            matchingPrimaryGroup.series?.title, listOf(
                                matchingPrimaryGroup,
                                item
                            ), matchingPrimaryGroup.series?.guid ?: "not possible"
                        )
                        else -> acc + item
                    }
                } else {
                    // countItems is used so a rejected series entry adds its full item count
                    // rather than one.
                    lockedItemCount += item.countItems()
                    acc
                }
            }
        }.let {
            if (lockedItemCount > 0) {
                // A single LockedRecordingsItem with the total rejected count is placed first,
                // ahead of all visible results.
                listOf(LockedRecordingsItem(lockedItemCount)) + it
            } else {
                it
            }
        }
    }
}

fun CacheRepository.recordSeriesFromRecording(recording: ExtendedSeriesRecordingItem, startOffset: Duration, endOffset: Duration, quantity: Int, timeFrom: String?, timeTo: String?, monitoringParams: SystemMonitoringParameter): Observable<Unit> {
    // Only the first channel snapshot is used, so later channel updates do not trigger another
    // scheduling call.
    return CacheRepository.observeChannels(monitoringParams = monitoringParams).take(1).switchMap { si ->
        val scheduledStations:List<String> = recording.series?.stationReferences ?: run {

            // Every physical channel of every channel is flattened into one list to search by
            // station id.
            val allStations: List<Station> =
                    si.channels.flatMap { it.physicalChannels.values }

            // resolve the distinct stations of the recordings to their short guids
            recording.recordings
                    .mapNotNull { it.listing.stationId }
                    .distinct()
                    .mapNotNull { stationId ->
                        allStations.firstOrNull { it.id == stationId }?.shortGuid
                    }
        }
        val seriesGuid = recording.seriesGuid

        // Scheduling, not recordSeriesOnStations, is used with the resolved stations, passing the
        // window and quantity through unchanged.
        scheduleSeriesOnStations(seriesGuid, scheduledStations, startOffset, endOffset, quantity, timeFrom, timeTo, monitoringParams)
    }
}
