/*
 * Chooses what to load: broadcast content when a broadcast response is given, otherwise a single
 * recording if one exists, and nothing when both are null.
 */
package app.detail.ltv

import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import recording.ExtendedSeriesRecordingItem
import recording.SingleRecordingItem
import tvhs.model.BroadcastButtons

/** Loads the broadcast details when present, otherwise the single recording if there is one. */
internal suspend fun DetailPageLTVModel.loadDetail(
    broadcast: BroadcastDetailsResponse?,
    buttons: BroadcastButtons?,
    isPastBroadcast: Boolean,
    singleRecording: SingleRecordingItem?,
    seriesRecording: ExtendedSeriesRecordingItem?,
) {
    if (broadcast != null) {
        // Missing buttons fall back to a default BroadcastButtons, and the model's own monitoring
        // parameters are passed along.
        loadBroadcast(
            broadcast = broadcast.content,
            buttons = buttons ?: BroadcastButtons(),
            isPastBroadcast = isPastBroadcast,
            singleRecording = singleRecording,
            seriesRecording = seriesRecording,
            monitoringParams = monitoringParams,
        )
    } else if (singleRecording != null) {
        // Buttons go through as given here, possibly null.
        loadRecording(singleRecording, seriesRecording, buttons, monitoringParams)
    }
}
