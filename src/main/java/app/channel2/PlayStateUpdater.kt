/*
 * Invoking it with a FocusComponent calls onSelect with the channel item, the lane's index as a
 * LaneIndex, and the lane link's URL, or null when the lane has no link.
 */
package app.channel2

import deeplink.ATVChannelItem as AtvChannelItem
import app.navigation.layer.FocusComponent
import app.lanes.LaneItem

internal class PlayStateUpdater(
    private val onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    private val item: AtvChannelItem,
    private val lane: LaneItem,
) : Function1<FocusComponent, Unit> {
    fun updatePlayState(playStateComponent: FocusComponent) {
        onSelect(item, LaneItem.LaneIndex(lane.index), lane.laneData.link?.url)
    }

    override fun invoke(component: FocusComponent) {
        updatePlayState(component)
    }
}
