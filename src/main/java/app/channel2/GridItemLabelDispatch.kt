/*
 * Binds a lane so a grid item callback also reports the lane's index and the href of its
 * background image, or null if none exists.
 */
package app.channel2

import app.lanes.LaneItem
import tvhs.model.GridItem

class GridItemLabelDispatch(
    private val handler: (Any, LaneItem.LaneIndex, String?) -> Unit,
    private val laneItem: LaneItem,
) : (GridItem) -> Unit {

    override fun invoke(gridItem: GridItem) {
        handler(gridItem, laneItem.index, laneItem.laneData.backgroundImage?.href)
    }

}
