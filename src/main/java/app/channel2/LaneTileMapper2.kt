/*
 * Maps a home lane response, together with channel index, active channel, recordings, bookmarks
 * and VoD infrastructure, into grid tiles as an RxJava Function. Only an UnstructuredGridResponse
 * produces tiles; it is handed to mapGridTiles with placeholders on. OK, key, click and focus
 * handlers are built from the constructor callbacks and this lane item.
 */
package app.channel2

import io.reactivex.rxjava3.functions.Function
import android.content.Context
import app.lanes.LaneItem
import app.lanes.VoDInfrastructure
import app.tuple.Tuple6
import app.tv.lanes.mapGridTiles
import app.user.ItemIndex
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridResponse
import feeds.LogicalChannelData
import meta.info.cache.CachedServiceResult
import recording.ExtendedRecordingsList
import vod.output.ResourceBaseResponse

class LaneTileMapper2(
    private val context: Context,
    private val onKey: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val laneItem: LaneItem,
    private val onSelect: (Any, LaneItem.LaneIndex, String?) -> Unit,
    private val onFocus: (Any, LaneItem.LaneIndex, String?) -> Unit
) : Function<Tuple6<ResourceBaseResponse, CachedServiceResult<ItemIndex>, LogicalChannelData, ExtendedRecordingsList, ExtendedBookmarkIndex, VoDInfrastructure>, List<Tiles.TypedTile<*, *>>> {
    override fun apply(input: Tuple6<ResourceBaseResponse, CachedServiceResult<ItemIndex>, LogicalChannelData, ExtendedRecordingsList, ExtendedBookmarkIndex, VoDInfrastructure>): List<Tiles.TypedTile<*, *>> {
        // Only five of the six tuple parts are destructured; the infrastructure is read separately
        // through component6 below.
        val (homeLane, channelList, activeChannel, recordings, bookmarks) = input
        // The safe cast means any other ResourceBaseResponse type yields no tiles rather than an
        // error.
        return homeLane.let { if (it is UnstructuredGridResponse) it else null }?.let { lane ->
                mapGridTiles(
                    unstructuredGridResponse = lane,
                    context = context,
                    recordingsList = recordings,
                    bookmarks = bookmarks,
                    itemIndex = channelList.data,
                    infrastructure = input.component6(),
                    activeChannel = activeChannel,
                    onOkClick = OkAction(onKey, laneItem),
                    onItemKey = ItemKeyAction(onKey, laneItem),
                    onItemClick = ItemSelectCallback(onSelect, laneItem),
                    onItemFocus = ItemFocusCallback(onFocus, laneItem),
                    onItemFocused = null,
                    showPlaceHolders = true
                )
            }
            ?.toList()
            .orEmpty()
    }
}
