package app.detail.ltv

import app.lanes.VoDInfrastructure
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import recording.ExtendedSeriesRecordingItem
import recording.SingleRecordingItem
import tvhs.model.BroadcastButtons

/**
 * Only recordingAllowed and infrastructure are always set; every other
 * field may be null independently.
 */
internal data class LTVDetailPageData(
    val broadcast: BroadcastDetailsResponse?,
    val recordingAllowed: Boolean,
    val buttons: BroadcastButtons?,
    val singleRecording: SingleRecordingItem?,
    val seriesRecording: ExtendedSeriesRecordingItem?,
    val infrastructure: VoDInfrastructure
) {
    /** The names the LTV detail model reads them by. */
    val response: BroadcastDetailsResponse? get() = broadcast
    val profile: VoDInfrastructure get() = infrastructure
}

/** The page data as the LTV detail model builds it. */
internal typealias DetailData = LTVDetailPageData
