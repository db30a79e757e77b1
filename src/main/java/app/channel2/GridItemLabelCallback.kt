/*
 * Forwards a grid item to the handler with the bound lane's index and background image href, which
 * is null when the lane has no image.
 */
package app.channel2

import app.lanes.LaneItem
import tvhs.model.GridItem

class GridItemLabelCallback(
    private val handler: (Any, LaneItem.LaneIndex, String?) -> Unit,
    private val laneItem: LaneItem,
) : (GridItem) -> Unit {

    override fun invoke(gridItem: GridItem) {
        handler(gridItem, laneItem.index, laneItem.laneData.backgroundImage?.href)
    }

}
