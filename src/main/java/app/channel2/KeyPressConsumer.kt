/*
 * Binds a recording and a lane so a key-only callback forwards the recording, the lane's data and
 * the pressed key to the handler, with a null action context.
 */
package app.channel2

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem
import recording.SingleRecordingItem

class KeyPressConsumer(
    private val handler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val recording: SingleRecordingItem,
    private val laneItem: LaneItem,
) : (KeyCodeConfig) -> Unit {

    override fun invoke(key: KeyCodeConfig) {
        handler(recording, laneItem.laneData, key, null)
    }

}
