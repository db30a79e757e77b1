/*
 * Calls the handler with the given grid item, the bound lane's index and its background image
 * href, which is null when the lane data has no image.
 */
package app.channel2

import app.lanes.LaneItem
import tvhs.model.GridItem

class GridItemLabelFromSelect(
    private val handler: (Any, LaneItem.LaneIndex, String?) -> Unit,
    private val laneItem: LaneItem,
) : (GridItem) -> Unit {

    override fun invoke(gridItem: GridItem) {
        handler(gridItem, laneItem.index, laneItem.laneData.backgroundImage?.href)
    }

}
