/*
 * Wraps an OK key press on a recording tile as a no-argument function that reports the recording
 * and the lane's data with OK_KEY and no focus action.
 */
package app.channel2

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem
import recording.SingleRecordingItem

internal class OkKeyPressAction(
    private val onKey: (Any?, StructuredGridMetaLane, KeyCodeConfig, FocusAction?) -> Unit,
    private val item: SingleRecordingItem,
    private val lane: LaneItem,
) : Function0<Unit> {
    override fun invoke() {
        onKey(item, lane.laneData, KeyCodeConfig.OK_KEY, null)
    }
}
