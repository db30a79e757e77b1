package app.detail.ltv

import app.lanes.VoDInfrastructure
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import recording.ExtendedSeriesRecordingItem
import recording.SingleRecordingItem
import tvhs.model.BroadcastButtons

/**
 * Visible only in this file. Only recordingAllowed and infrastructure are always set; every other
 * field may be null independently.
 */
private data class LTVDetailPageData(
    val broadcast: BroadcastDetailsResponse?,
    val recordingAllowed: Boolean,
    val buttons: BroadcastButtons?,
    val singleRecording: SingleRecordingItem?,
    val seriesRecording: ExtendedSeriesRecordingItem?,
    val infrastructure: VoDInfrastructure
)
