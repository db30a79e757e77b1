/*
 * Turns a lane-level key handler into a per-item callback that takes the pressed key.
 */
package app.channel2

import tvhs.model.GridItem as ContentItem
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem

/** Forward a key pressed on an item */
internal class ItemKeyAction(
        private val onItemKey : (item : Any, lane : StructuredGridMetaLane, keyCode: KeyCodeConfig, globals : ActionContext?) -> Unit,
        private val lane : LaneItem
) : (ContentItem, KeyCodeConfig) -> Unit {
    override fun invoke(item: ContentItem, key: KeyCodeConfig) {
        // Passes the whole lane data instead of an index, and always a null ActionContext, so the
        // handler gets no extra context from here.
        onItemKey(item, lane.laneData, key, null)
    }
}
