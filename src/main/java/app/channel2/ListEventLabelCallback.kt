/*
 * Binds a recording and a lane. On a focus event, the handler receives the recording, not the
 * component, with the lane index and background image href, null without an image.
 */
package app.channel2

import app.lanes.LaneItem
import app.navigation.layer.FocusComponent
import recording.SingleRecordingItem

class ListEventLabelCallback(
    private val handler: (Any, LaneItem.LaneIndex, String?) -> Unit,
    private val recording: SingleRecordingItem,
    private val laneItem: LaneItem,
) : (FocusComponent) -> Unit {

    override fun invoke(component: FocusComponent) {
        handler(recording, laneItem.index, laneItem.laneData.backgroundImage?.href)
    }

}
