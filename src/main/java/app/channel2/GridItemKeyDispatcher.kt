/*
 * Wraps a lane key handler so callers pass only a grid item and a key. Each call adds the lane's
 * laneData and a null ActionContext.
 */
package app.channel2

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem
import tvhs.model.GridItem

class GridItemKeyDispatcher(
    private val handler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val laneItem: LaneItem,
) : (GridItem, KeyCodeConfig) -> Unit {

    override fun invoke(gridItem: GridItem, key: KeyCodeConfig) {
        handler(gridItem, laneItem.laneData, key, null)
    }
}
