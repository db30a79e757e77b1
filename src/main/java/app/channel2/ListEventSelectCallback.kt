/*
 * Binds a recording and a lane so a focus callback passes the recording, the lane index and the
 * background image href, or null, to the handler, not the component.
 */
package app.channel2

import app.lanes.LaneItem
import app.navigation.layer.FocusComponent
import recording.SingleRecordingItem

class ListEventSelectCallback(
    private val handler: (Any, LaneItem.LaneIndex, String?) -> Unit,
    private val recording: SingleRecordingItem,
    private val laneItem: LaneItem,
) : (FocusComponent) -> Unit {

    override fun invoke(component: FocusComponent) {
        handler(recording, laneItem.index, laneItem.laneData.backgroundImage?.href)
    }

}
