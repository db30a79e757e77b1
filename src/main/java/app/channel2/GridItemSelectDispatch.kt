/*
 * Forwards the grid item with the bound lane's index and the href of its background image, null
 * when absent, to the stored handler.
 */
package app.channel2

import app.lanes.LaneItem
import tvhs.model.GridItem

class GridItemSelectDispatch(
    private val handler: (Any, LaneItem.LaneIndex, String?) -> Unit,
    private val laneItem: LaneItem,
) : (GridItem) -> Unit {

    override fun invoke(gridItem: GridItem) {
        handler(gridItem, laneItem.index, laneItem.laneData.backgroundImage?.href)
    }
}
