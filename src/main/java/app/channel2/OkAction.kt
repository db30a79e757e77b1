/*
 * Turns a lane-level handler into a per-item OK callback that always reports KeyCodeConfig.OK_KEY
 * with the lane data and a null ActionContext.
 */
package app.channel2

import tvhs.model.GridItem as ContentItem
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem

/** Invoke OK action. */
internal class OkAction(
        private val onOk : (item : Any, lane : StructuredGridMetaLane, keyCode: KeyCodeConfig, globals : ActionContext?) -> Unit,
        private val lane : LaneItem
) : (ContentItem) -> Unit {
    override fun invoke(item: ContentItem) {
        onOk(item, lane.laneData, KeyCodeConfig.OK_KEY, null)
    }
}
