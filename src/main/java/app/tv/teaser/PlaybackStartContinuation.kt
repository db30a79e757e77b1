/*
 * Starts playback after a key press: it reports a start-stream-playback monitoring event, logs at
 * debug level, then checks guest-mode navigation and executes the Play action through the action
 * mapper only if that check passes. The event is sent before the check, so it is reported even
 * when playback does not start.
 */
package app.tv.teaser

import android.content.Context
import app.channel2.checkGuestModeNavigation
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import de.meldalio.app.tv.extensions.actionMapper.ActionHandler
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.LiveTvDetailPageHandler
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStartStreamPlayback
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import de.meldalio.util.log.Logger
import feeds.LogicalChannelData
import kotlinx.coroutines.CoroutineScope
import recording.SingleRecordingItem

internal suspend fun CoroutineScope.playbackStart(actionHandler: ActionHandler, broadcast: BroadcastDetailsContentInformation?, channels: LogicalChannelData, recordingItem: SingleRecordingItem?, focusRegistry: FocusRegistry, context: Context, monitoringParams: SystemMonitoringParameter) {
    val type = SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS;
    // LiveTvDetailPageHandler selects the LIVE_TV_DP context; every other handler is reported as
    // TUNE_HANDLER.
    val context2 = if (actionHandler is LiveTvDetailPageHandler) {
        SystemMonitoring.StartStreamPlaybackEventContext.LIVE_TV_DP
    } else {
        SystemMonitoring.StartStreamPlaybackEventContext.TUNE_HANDLER
    };
    val strings = if (actionHandler is LiveTvDetailPageHandler) {
        // String concatenation turns a missing broadcast or id into the text "broadcast: null"
        // instead of failing.
        listOf("broadcast: " + broadcast?.id)
    } else {
        // Finds the channel by the recording's station id; a missing recording, listing or channel
        // yields "serviceId: null".
        listOf("serviceId: " + channels.findByStationId(recordingItem?.listing?.stationId)?.serviceId)
    };
    SystemMonitoringEvents.sendStartStreamPlayback(type, context2, additionalInfo = strings);
    val tag = DetailMapper.TAG
    val sink = Logger.output
    if (sink != null && Logger.minLevel <= Logger.Level.DEBUG) {
        // Here $this is the coroutine scope, so the scope itself is what gets logged.
        sink(tag, "onClick: $this", null, null, null)
    }
    val canPlay = checkGuestModeNavigation(focusRegistry, context, true, monitoringParams)
    if (canPlay) {
        FlexActionMapper.executeActionAsync(ActionType.Play, actionHandler)
    }
}
