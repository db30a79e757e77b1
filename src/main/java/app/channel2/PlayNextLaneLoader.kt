/*
 * Turns one bookmark index into a stream of the play-next lane's inputs. These are play-next tiles
 * requested from the backend for the bookmarked recordings, the platform's play-next channel items
 * when enabled, all recordings, visible channels and the VoD infrastructure, combined with the
 * same bookmarks into a PlayNextLaneData tuple. Each new index gives a new call and a new combined
 * stream.
 */
package app.channel2

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import android.content.Context
import deeplink.ATVChannelItem as AtvChannelItem
import cts.model.Bookmark
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.context.ChannelDataSource.ChannelRepository
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import app.main.content.FeatureFlags
import app.lanes.LaneItem
import app.compose.toChannelInfo
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import app.tuple.Tuple6
import app.lanes.VoDInfrastructure
import deeplink.ATVChannelItem
import feeds.LogicalChannelData
import recording.ExtendedRecordingsList
import tvhs.model.GridItem

/** What the play-next lane's tiles are made from (LaneDataCombiner's order). */
internal typealias PlayNextLaneData = Tuple6<ExtendedBookmarkIndex, List<GridItem>, List<ATVChannelItem>, ExtendedRecordingsList, LogicalChannelData, VoDInfrastructure>

/**
 * Load the "Play Next" lane from the provided [bookmarks] list
 * - A bookmark is only used once in the [bookmarks] provided via [buildPlayNextLane]
 * - A maximum of 15 items are requested in the "Play Next" API call via [buildPlayNextLane]
 */
internal class PlayNextLaneLoader(
    private val lane: LaneItem,
    val context: Context,
    private val monitoringParams: SystemMonitoringParameter,
) : Function<ExtendedBookmarkIndex, ObservableSource<out PlayNextLaneData>> {

    fun buildPlayNextLane(bookmarks: ExtendedBookmarkIndex): ObservableSource<out PlayNextLaneData> {
        // Keeps the first bookmark of each recording in input order, comparing each with isSameAs
        // against all those kept so far; for [A1, B, A2] of the same recording A it keeps [A1, B].
        // Only bookmarks.recordings are read.
        var uniqueBookmarks = bookmarks.recordings.fold(emptyList<Bookmark>()) { list, bookmark ->
            when {
                list.any { it.bookmark.isSameAs(bookmark.bookmark) } -> {
                    list // already had that recording
                }

                else -> {
                    list + bookmark
                }
            }
        }

        // With no lane URL, one empty list replaces the request. Bookmarks without channel info
        // are dropped before the cap, so the cap counts only convertible ones.
        val items = lane.url?.let { tilesUrl ->
            ApplicationClientVod.fetchPlayNext(
                tilesUrl = tilesUrl,
                items = uniqueBookmarks
                    .mapNotNull { it.toChannelInfo() }
                    .take(15),
                system = 18,
                monitoringParams = monitoringParams,
            )
                .map(TileListExtractor)
        } ?: Observable.just(emptyList())

        // With the flag off, the platform items are a single empty list, so they never hold back
        // combineLatest.
        val os = if (FeatureFlags.enableAndroidPlayNext) {
            ChannelRepository.getItems(context, 30)
        } else {
            Observable.just(listOf<AtvChannelItem>())
        }

        // Emits only after all five sources have emitted once, then on any change;
        // LaneDataCombiner puts the bookmarks from this call in front.
        return Observable.combineLatest(
            items,
            os,
            CacheRepository.recordingStore.loadAllRecordings(monitoringParams),
            CacheRepository.observeVisibleChannels(
                monitoringParams = monitoringParams
            ),
            ApplicationClientVod.observeInfra(monitoringParams),
            LaneDataCombiner(
                bookmarks
            )
        )
    }

    // Called with each new bookmark index, it builds a new combined stream for that index.
    override fun apply(
        t1: ExtendedBookmarkIndex,
    ) = buildPlayNextLane(bookmarks = t1!!)
}
