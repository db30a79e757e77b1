package app.channel2

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem
import tvhs.model.GridItem

class GridItemKeyHandler(
    private val handler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val laneItem: LaneItem,
) : (GridItem, KeyCodeConfig) -> Unit {

    override fun invoke(p1: GridItem, p2: KeyCodeConfig) {
        // Passes the given key unchanged, so keys other than OK also reach the handler.
        handler(p1, laneItem.laneData, p2, null)
    }
}
