/*
 * Turns a lane-level select handler into a per-item callback, adding the lane's index wrapped in
 * LaneIndex and its link href, or null when the lane has no link.
 */
package app.channel2

import tvhs.model.GridItem as ContentItem
import app.lanes.LaneItem

/** Invoke an item select callback */
internal class ItemSelectCallback(
        private val onSelect: (item: Any, globLao: LaneItem.LaneIndex, laneId: String?) -> Unit,
        private val lane: LaneItem
) : (ContentItem) -> Unit {
    override fun invoke(item: ContentItem) {
        onSelect(item, LaneItem.LaneIndex(lane.index), lane.laneData.link?.href)
    }
}
