/*
 * Merges single recordings, series recordings, bookmarks and channels into one
 * ExtendedRecordingsList. Series recordings become empty top-level groups first, then each single
 * recording is either appended to a matching group, paired with an earlier single of the same
 * series into a new group, or added on its own. The metadata from all four inputs is combined, and
 * its expiry is set to the earliest of three times: the first recording end plus five seconds, the
 * recordings expiry and the series expiry. A performance event reports the merge duration plus the
 * slowest input's time.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.functions.Function
import app.tuple.Tuple4
import cts.model.ExtendedBookmarkIndex
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPerformanceEvent
import feeds.ChannelCollection
import java.util.Date
import java.util.concurrent.TimeUnit
import meta.info.cache.CachedServiceResult
import meta.info.cache.ServiceResult
import meta.info.cache.mergeMetaInfo
import meta.info.cache.timeTakenMs
import recording.ExtendedRecordingsList
import recording.ExtendedSeriesRecordingItem
import recording.RecordingItem
import recording.SeriesRecordingItem
import recording.SingleRecordingItem
import recording.isUnstarted
import series.mergeSeries

object ExtendedRecordingsMerger : Function<Tuple4<ServiceResult<Pair<List<SingleRecordingItem>, Int>>,
        ServiceResult<List<SeriesRecordingItem>>, ServiceResult<ExtendedBookmarkIndex>,
        CachedServiceResult<ChannelCollection>>,
        ServiceResult<ExtendedRecordingsList>> {

    override fun apply(h : Tuple4<ServiceResult<Pair<List<SingleRecordingItem>, Int>>,
            ServiceResult<List<SeriesRecordingItem>>, ServiceResult<ExtendedBookmarkIndex>,
            CachedServiceResult<ChannelCollection>>)
            = merge(h)
    fun merge(
        h: Tuple4<
                ServiceResult<Pair<List<SingleRecordingItem>, Int>>,
                ServiceResult<List<SeriesRecordingItem>>,
                ServiceResult<ExtendedBookmarkIndex>,
                CachedServiceResult<ChannelCollection>>
    ): ServiceResult<ExtendedRecordingsList> {
        val (recordsResult, seriesResult, bookmarkResult, channelResult) = h

        // The slowest input's time, added later to the merge's own duration in the performance
        // event.
        val maxTimeTaken = maxOf(
            bookmarkResult.serviceData.timeTakenMs, channelResult.serviceData.timeTakenMs,
            recordsResult.serviceData.timeTakenMs, seriesResult.serviceData.timeTakenMs
        )
        val timeMerging = Date()

        // The count carried with the singles, reported as sub-item count; the fetch loop drops
        // recordings pending deletion from the list but still counts them, so this can exceed the
        // list size.
        val totalRecordings = recordsResult.data.second

        // create top level elements with no association to any recordings yet
        var results: List<RecordingItem> = seriesResult.data.map {
            ExtendedSeriesRecordingItem(title = it.title, seriesGuid = it.seriesGuid, series = it)
        }
        // Example: singles A and B share series guid G and no series item has G. A is added alone;
        // B then matches A, and both are replaced by a new group G. A third single C with G is
        // appended to that group.
        recordsResult.data.first.forEach {
            // This candidate is used only for mergeSeries; placing the recording uses the separate
            // lookup below.
            val candidateSeriesRecording = results.filterIsInstance<ExtendedSeriesRecordingItem>().firstOrNull { record ->
                record.seriesGuid == it.series?.guid
            }
            // Each single counts as one unwatched item when the bookmark index shows it unstarted,
            // otherwise zero.
            val unstarted = it.isUnstarted(bookmarkResult.data)
            val ext = it.copy(
                isPartOfSeriesRecording = mergeSeries(it, candidateSeriesRecording, channelResult.data.getFilteredData(true)),
                numUnwatched = if (unstarted) 1 else 0,
            )
            // existing recordings are checked, too
            // adding to existing only if found
            val existing = results.find {
                // A single matches only when it has a series with the same guid; a series group
                // matches by its seriesGuid. The first match in current list order wins.
                when (it) {
                    is SingleRecordingItem -> it.series != null && it.series?.guid == ext.series?.guid
                    is ExtendedSeriesRecordingItem -> it.seriesGuid == ext.series?.guid
                    else -> false
                }
            }
            val merged = when (existing) {
                is ExtendedSeriesRecordingItem -> listOf(existing.copy(recordings = existing.recordings + ext))
                is SingleRecordingItem -> {
                    // The new group takes the series title, or the program name when the title is
                    // null, and both copies are marked as not part of a series recording.
                    ext.series?.let { series ->
                        val mergedSeries = ExtendedSeriesRecordingItem(
                            title = series.title ?: ext.programName,
                            recordings = listOf(
                                existing.copy(isPartOfSeriesRecording = false),
                                ext.copy(isPartOfSeriesRecording = false)
                            ),
                            seriesGuid = series.guid
                        )
                        listOf(mergedSeries)
                    }
                        ?: listOf(existing, ext)
                }
                else -> listOf(ext)
            }

            // if there was an existing recording, need to remove it
            results = if (existing != null) {
                // The matched item is removed and the merged items are appended, so a touched
                // entry moves to the end of the list.
                results.minus(existing) + merged
            } else {
                results + merged
            }
        }

        val resultValueWithMetaInfo = mergeMetaInfo(listOf(recordsResult, seriesResult, bookmarkResult, channelResult))
        // Earliest end time among all items, moved five seconds later and truncated to whole
        // seconds, e.g. end at epoch second 1000 gives 1,005,000 ms; null when no item has an end
        // time.
        val nextEventMs = results.mapNotNull {
            it.endTime
        }
            .minOrNull()?.let { firstRecordEndTime ->
                Date(TimeUnit.SECONDS.toMillis(firstRecordEndTime.toEpochSecond() + 5))
            }
        val arrayExpires = arrayOf(
            nextEventMs,
            recordsResult.serviceData.expires,
            seriesResult.serviceData.expires
        )
        // The expiries of bookmarks and channels are not considered; the result is null when all
        // three candidates are null.
        val firstExp = arrayExpires.filterNotNull().minByOrNull { it }

        SystemMonitoringEvents.sendPerformanceEvent(
            ServiceClientCacheCTS.classID, ServiceClientCTS.CodeIDs.GetRecordings,
            subItemCount = totalRecordings.toLong(),
            performanceValue = Date().time - timeMerging.time + maxTimeTaken,
            result = SystemMonitoring.PerformanceEventResultType.Success
        )
        // The metadata merged from all four inputs is kept, and only its expiry is replaced.
        return ServiceResult(ExtendedRecordingsList(results), resultValueWithMetaInfo.copy(expires = firstExp))
    }
}
