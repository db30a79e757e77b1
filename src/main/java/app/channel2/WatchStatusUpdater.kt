/*
 * Does what PlayStateUpdater does: invoking it with a FocusComponent calls onSelect with the
 * channel item, the lane's index as a LaneIndex, and the lane link's URL, or null.
 */
package app.channel2

import deeplink.ATVChannelItem as AtvChannelItem
import app.navigation.layer.FocusComponent
import app.lanes.LaneItem

internal class WatchStatusUpdater(
    private val onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    private val item: AtvChannelItem,
    private val lane: LaneItem,
) : Function1<FocusComponent, Unit> {
    fun updateWatchStatus(watchStatusComponent: FocusComponent) {
        onSelect(item, LaneItem.LaneIndex(lane.index), lane.laneData.link?.url)
    }

    override fun invoke(component: FocusComponent) {
        updateWatchStatus(component)
    }
}
