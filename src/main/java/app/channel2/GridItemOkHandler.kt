/*
 * Turns a grid item into a handler call as if the OK key were pressed, adding the bound lane's
 * data and a null action context each time.
 */
package app.channel2

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem
import tvhs.model.GridItem

class GridItemOkHandler(
    private val handler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val laneItem: LaneItem,
) : (GridItem) -> Unit {

    override fun invoke(gridItem: GridItem) {
        handler(gridItem, laneItem.laneData, KeyCodeConfig.OK_KEY, null)
    }
}
