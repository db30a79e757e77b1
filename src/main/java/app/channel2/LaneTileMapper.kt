/*
 * Maps a combined triple of badge data, recordings and bookmarks into recording tiles for one
 * lane. It is an RxJava Function, so it can be used in a map step; apply only delegates to
 * buildTiles, which can also be called directly.
 */
package app.channel2

import io.reactivex.rxjava3.functions.Function
import android.content.Context
import feeds.LogicalChannelData as BadgeItem
import cts.model.ExtendedBookmarkIndex as Bookmarks
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem
import recording.ExtendedRecordingsList
import recording.RecordingItem
import tilefactory.createTileWithDefaults

/** Create [RecordingItem] tiles */
internal class LaneTileMapper(
        private val context: Context,
        private val onOk : (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
        private val lane: LaneItem,
        private val onSelect : (item : Any, index : LaneItem.LaneIndex, link : String?) -> Unit,
        private val onFocus : (item : Any, index : LaneItem.LaneIndex, link : String?) -> Unit
) : Function<Triple<BadgeItem, ExtendedRecordingsList, Bookmarks>, List<Tiles.TypedTile<*, RecordingItem>>> {

    override fun apply(t : Triple<BadgeItem, ExtendedRecordingsList, Bookmarks>) : List<Tiles.TypedTile<*, RecordingItem>> {
        return buildTiles(t)
    }

    /** Create tiles for at most 15 recordings */
    fun buildTiles(t : Triple<BadgeItem, ExtendedRecordingsList, Bookmarks>) : List<Tiles.TypedTile<*,RecordingItem>> {
        val badgeItem = t.first
        // Only the first 15 recordings are kept, and an empty list gives no tiles.
        val recordings = t.second.allRecordings.take(15)
        val bookmarks = t.third
        val result = mutableListOf<Tiles.TypedTile<*,RecordingItem>>()
        for(recording in recordings)
            // createTileWithDefaults can return null, and such recordings are skipped, so the
            // result may hold fewer tiles than recordings and tile positions need not match
            // recording positions. Each lambda captures its own recording; the plain action always
            // reports OK_KEY, while keyAction forwards the actual key.
            createTileWithDefaults(
                item = recording,
                context = context,
                bookmarks = bookmarks,
                badgeItem = badgeItem,
                showLiveContents = false,
                action = { onOk(recording, lane.laneData, KeyCodeConfig.OK_KEY, null) },
                keyAction = { key -> onOk(recording, lane.laneData, key, null) },
                selectAction = { onSelect(recording, LaneItem.LaneIndex(lane.index), lane.laneData.link?.href) },
                focusAction = { onFocus(recording, LaneItem.LaneIndex(lane.index), lane.laneData.link?.href) })?.let { result.add(it) }
        return result
    }
}
