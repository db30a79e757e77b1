/*
 * Converts a pair of now-on-TV items and recordings into one now-on-TV tile per item, in list
 * order. For each item it builds four callback objects that capture that item and the lane. Key
 * presses, selection and the alternate action then reach the shared handlers with the right item,
 * lane index and lane background image link. The recordings list is passed unchanged to every
 * tile.
 */
package app.channel2

import android.content.Context
import app.compose.createNowOnTvTile
import app.lanes.LaneItem
import app.lanes.LaneItem.LaneIndex
import app.navigation.ResourceIds
import app.navigation.layer.FocusComponent
import cts.model.NowOnTVItem
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import io.reactivex.rxjava3.functions.Function
import recording.ExtendedRecordingsList

class TileItemsMapper(
    private val context: Context,
    private val keyHandler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val laneItem: LaneItem,
    private val itemSelectedHandler: (Any, LaneIndex, String?) -> Unit,
    private val itemActionHandler: (Any, LaneIndex, String?) -> Unit
) : Function<Pair<List<NowOnTVItem>, ExtendedRecordingsList>, List<Tiles.TypedTile<*,*>>> {

    /**
     * Forwards the OK key for one item to the key handler, together with the lane's data and no
     * action context.
     */
    class OkKeyAction(
        private val keyHandler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
        private val item: NowOnTVItem,
        private val laneItem: LaneItem
    ) : () -> Unit {
        override fun invoke() {
            keyHandler(item, laneItem.laneData, KeyCodeConfig.OK_KEY,null)
        }
    }

    /**
     * Works like the OK action but forwards whatever key code the tile reports.
     */
    class KeyPressAction(
        private val keyHandler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
        private val item: NowOnTVItem,
        private val laneItem: LaneItem
    ) : Function1<KeyCodeConfig, Unit> {
        override fun invoke(key: KeyCodeConfig) {
            keyHandler(item, laneItem.laneData, key, null)
        }
    }

    /**
     * The focus component argument is ignored. The lane index and background image link are read
     * from the lane item at each call, and the link is null when the lane has no background image.
     */
    class ItemSelectedAction(
        private val itemSelectedHandler: (Any, LaneIndex, String?) -> Unit,
        private val item: NowOnTVItem,
        private val laneItem: LaneItem
    ) : Function1<FocusComponent, Unit> {
        override fun invoke(it: FocusComponent) {
            val laneIndex = LaneIndex(laneItem.index)
            itemSelectedHandler(item, laneIndex, laneItem.laneData.backgroundImage?.href)
        }
    }

    /**
     * Mirrors the selected action but routes to the item action handler.
     */
    class ItemActionAlt(
        private val itemActionHandler: (Any, LaneIndex, String?) -> Unit,
        private val item: NowOnTVItem,
        private val laneItem: LaneItem
    ) : Function1<FocusComponent, Unit> {
        override fun invoke(it: FocusComponent) {
            val laneIndex = LaneIndex(laneItem.index)
            itemActionHandler(item, laneIndex, laneItem.laneData.backgroundImage?.href)
        }
    }

    /**
     * Given items [A, B] where A.isLastPlayedItem is true, A gets the last-played label and B gets
     * null. If only B were last played, no tile would be labelled.
     */
    override fun apply(itemsAndRecordings: Pair<List<NowOnTVItem>, ExtendedRecordingsList>): List<Tiles.TypedTile<*,*>> =
        itemsAndRecordings.first.mapIndexed { index, tileItem ->
            createNowOnTvTile(
                tileItem,
                context,
                // only the first tile gets a label, and only if it was the last played one
                index.takeIf { it == 0 }
                    ?.takeIf { tileItem.isLastPlayedItem }
                    ?.let { context.getString(ResourceIds.last_played_label) },
                itemsAndRecordings.second,
                OkKeyAction(keyHandler, tileItem, laneItem),
                KeyPressAction(keyHandler, tileItem, laneItem),
                ItemSelectedAction(itemSelectedHandler, tileItem, laneItem),
                ItemActionAlt(itemActionHandler, tileItem, laneItem)
            )
        }
}
