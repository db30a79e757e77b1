/*
 * Wraps a tile and lane as a click handler forwarding the tile, lane index and background href.
 */
package app.channel2

import app.lanes.LaneItem
import app.navigation.layer.FocusComponent
import det.model.Tile

class TileClickAction(
    private val onClick: (Any, LaneItem.LaneIndex, String?) -> Unit,
    private val tile: Tile,
    private val laneItem: LaneItem
) : (FocusComponent) -> Unit {
    /**
     * The FocusComponent argument is ignored.
     */
    override fun invoke(it: FocusComponent) =
        onClick(
            tile,
            laneItem.index,
            laneItem.laneData.backgroundImage?.href
        )
}
