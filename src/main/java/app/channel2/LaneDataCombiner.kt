/*
 * Bundles the bookmark index fixed at construction with the latest values of five sources into one
 * Tuple6, bookmarks first, in the order PlayNextLaneData declares.
 */
package app.channel2

import io.reactivex.rxjava3.functions.Function5
import deeplink.ATVChannelItem as AtvChannelItem
import cts.model.ExtendedBookmarkIndex
import app.lanes.VoDInfrastructure
import recording.ExtendedRecordingsList
import feeds.LogicalChannelData
import tvhs.model.GridItem
import app.tuple.Tuple6

internal class LaneDataCombiner(private val bookmarks: ExtendedBookmarkIndex) : Function5<List<GridItem>, List<AtvChannelItem>, ExtendedRecordingsList, LogicalChannelData, VoDInfrastructure, Tuple6<ExtendedBookmarkIndex, List<GridItem>, List<AtvChannelItem>, ExtendedRecordingsList, LogicalChannelData, VoDInfrastructure>> {
    fun combineLaneData(
        details: List<GridItem>,
        playNext: List<AtvChannelItem>,
        recordingList: ExtendedRecordingsList,
        stations: LogicalChannelData,
        infra: VoDInfrastructure
    ): Tuple6<ExtendedBookmarkIndex, List<GridItem>, List<AtvChannelItem>, ExtendedRecordingsList, LogicalChannelData, VoDInfrastructure> {
        // The bookmarks come from the constructor, not from a source, so each tuple holds the same
        // index; PlayNextLaneLoader builds a new combiner for each index.
        return Tuple6(
            bookmarks,
            details, playNext, recordingList, stations, infra
        )
    }

    /**
     * RxJava calls this with the five sources' latest values in declaration order, and it passes
     * them on by name.
     */
    override fun apply(
        t1: List<GridItem>,
        t2: List<AtvChannelItem>,
        t3: ExtendedRecordingsList,
        t4: LogicalChannelData,
        t5: VoDInfrastructure,
    ) = combineLaneData(
        details = t1!!,
        playNext = t2!!,
        recordingList = t3!!,
        stations = t4!!,
        infra = t5!!,
    )
}
