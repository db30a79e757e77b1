/*
 * Adapts a four-argument lane key handler into a callback of grid item and key, adding the bound
 * lane's data and a null action context on each call.
 */
package app.channel2

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem
import tvhs.model.GridItem

class GridItemKeyAction(
    private val handler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val laneItem: LaneItem,
) : (GridItem, KeyCodeConfig) -> Unit {

    override fun invoke(gridItem: GridItem, key: KeyCodeConfig) {
        handler(gridItem, laneItem.laneData, key, null)
    }
}
