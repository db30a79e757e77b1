/*
 * Wraps a tile and lane as a no-argument action that reports an OK key press on the tile with no
 * action context.
 */
package app.channel2

import app.lanes.LaneItem
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import det.model.Tile

class OkKeyAction(
    private val onKey: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val tile: Tile,
    private val laneItem: LaneItem
) : () -> Unit {
    override fun invoke() = onKey(
        tile,
        laneItem.laneData,
        KeyCodeConfig.OK_KEY,
        null
    )
}
