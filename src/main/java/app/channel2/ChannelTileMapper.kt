/*
 * Turns a channel's recordings into display tiles as an RxJava Function, so it can serve as a map
 * step. It builds a tile for each of the first 15 recordings from the channel data and bookmarks.
 * Each tile's key, click and focus events are routed back to the constructor callbacks, tagged
 * with this lane's data or index.
 */
package app.channel2

import io.reactivex.rxjava3.functions.Function
import android.content.Context
import app.compose.createTile
import app.lanes.LaneItem
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import feeds.LogicalChannelData
import recording.ExtendedRecordingsList
import recording.RecordingItem

/**
 * The onKey callback takes the recording, lane data, key config and an optional action context;
 * the two channel callbacks take the recording, lane index and lane background image href.
 */
class ChannelTileMapper(
    private val context: Context,
    private val onKey: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val laneItem: LaneItem,
    private val onChannelClick: (Any, LaneItem.LaneIndex, String?) -> Unit,
    private val onChannelFocus: (Any, LaneItem.LaneIndex, String?) -> Unit
) : Function<Triple<LogicalChannelData, ExtendedRecordingsList, ExtendedBookmarkIndex>, List<Tiles.TypedTile<*, RecordingItem>>> {
    override fun apply(t: Triple<LogicalChannelData, ExtendedRecordingsList, ExtendedBookmarkIndex>): List<Tiles.TypedTile<*, RecordingItem>> {
        // The triple is unpacked in order: channel data, then recordings, then bookmarks.
        val (logicalChannelData, recordingsList, bookmarks) = t
        val result = mutableListOf<Tiles.TypedTile<*, RecordingItem>>()
        // At most 15 tiles result; for example 20 recordings give at most 15 tiles, and an empty
        // list gives an empty result.
        recordingsList.items.take(15).forEach { item ->
            createTile(
                item = item,
                context = context,
                bookmarks = bookmarks,
                liveChannel = logicalChannelData,
                showPlaceholderTiles = false,
                onClick = { onKey(item, laneItem.laneData, KeyCodeConfig.OK_KEY, null) },
                onKey = { onKey(item, laneItem.laneData, it, null) },
                onTileClick = { onChannelClick(item, laneItem.index, laneItem.laneData.backgroundImage?.href) },
                onTileFocused = { onChannelFocus(item, laneItem.index, laneItem.laneData.backgroundImage?.href) }
            ).let { tile ->
                if (tile != null) result.add(tile)
            }
        }
        return result
    }
}
