/*
 * Turns a four-argument key handler into a two-argument grid item callback. It binds one lane,
 * reads its laneData at each call, and always passes no action context.
 */
package app.channel2

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem
import tvhs.model.GridItem

class GridItemKeyHandler(
    private val handler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val laneItem: LaneItem,
) : (GridItem, KeyCodeConfig) -> Unit {

    override fun invoke(gridItem: GridItem, key: KeyCodeConfig) {
        handler(gridItem, laneItem.laneData, key, null)
    }
}
