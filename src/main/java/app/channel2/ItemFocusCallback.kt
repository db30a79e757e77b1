/*
 * Turns a lane-level focus handler into a per-item callback, adding the lane's index wrapped in
 * LaneIndex and its link href, or null when the lane has no link.
 */
package app.channel2

import tvhs.model.GridItem as ContentItem
import app.lanes.LaneItem

/** Invoke an item focus callback */
internal class ItemFocusCallback(
        private val onFocus : (item : Any, index : LaneItem.LaneIndex, laneId : String?) -> Unit,
        private val lane: LaneItem
) : (ContentItem) -> Unit {
    override fun invoke(item: ContentItem) {
        onFocus(item, LaneItem.LaneIndex(lane.index), lane.laneData.link?.href)
    }
}
