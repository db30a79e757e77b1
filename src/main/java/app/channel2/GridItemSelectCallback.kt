/*
 * Binds a lane so each grid item call passes the item, the lane index and the background image
 * link, or null if there is none, to the handler.
 */
package app.channel2

import app.lanes.LaneItem
import tvhs.model.GridItem

class GridItemSelectCallback(
    private val handler: (Any, LaneItem.LaneIndex, String?) -> Unit,
    private val laneItem: LaneItem,
) : (GridItem) -> Unit {

    override fun invoke(gridItem: GridItem) {
        handler(gridItem, laneItem.index, laneItem.laneData.backgroundImage?.href)
    }
}
