/*
 * Adapts a lane key handler into a one-argument grid item callback that always reports
 * KeyCodeConfig.OK_KEY, passing the bound lane's data and a null action context.
 */
package app.channel2

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem
import tvhs.model.GridItem

class GridItemOkAction(
    private val handler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val laneItem: LaneItem,
) : (GridItem) -> Unit {

    override fun invoke(gridItem: GridItem) {
        handler(gridItem, laneItem.laneData, KeyCodeConfig.OK_KEY, null)
    }
}
