/*
 * Decides what follows a recording action on a broadcast: upgrade a single recording to a series,
 * delete it, or offer to add a recording. The checks run in order and each match returns, so one
 * call starts at most one of the three helpers. When there is no recording and the response is not
 * a BroadcastDetailsResponse, nothing happens.
 */
package app.ui.compose

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import app.compose.deleteRecordingWithDialog
import app.compose.addRecordingWithDialog
import app.compose.upgradeRecordingToSeries
import app.dialog.createDialogService
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.notificationService
import recording.ExtendedRecordingsList
import recording.ExtendedSeriesRecordingItem
import recording.SingleRecordingItem
import compose.router.RouterComponent
import cts.model.RecordingSettings
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import vod.output.ResourceBaseResponse

suspend fun handleRecordingResponse(
    recordingList: ExtendedRecordingsList,
    recording: SingleRecordingItem?,
    response: ResourceBaseResponse,
    recSettings: RecordingSettings,
    context: Context,
    rootComponent: FocusRegistry,
    disposeComposable: Observable<Unit>,
    history: RouterComponent<MainRouterIntent>,
    monitoringParams: SystemMonitoringParameter,
) {
    // Check if auto-upgrade to series is applicable
    if (
        recSettings.useOneClick &&
        recording != null &&
        !recording.isPartOfSeriesRecordingFlag &&
        response is BroadcastDetailsResponse
    ) {
        val detailsResponse = response
        // The series can be null, and then the guid checks below fail and the flow falls through
        // to the delete branch.
        val responseSeries = detailsResponse.content.contentInformation.episodeInformation.series

        // A series item conflicts only when hasNoFlaggedRecording() is false and its non-null
        // seriesGuid equals the broadcast's series guid.
        val hasConflictingSeriesRecording =
            recordingList.items.any { item ->
                item is ExtendedSeriesRecordingItem &&
                    !item.hasNoFlaggedRecording() &&
                    item.series?.seriesGuid != null &&
                    item.series?.seriesGuid == responseSeries?.guid
            }

        // For example, with one-click on, a recording outside any series and series guid G, the
        // recording is upgraded. If a flagged series item with guid G already exists, it is
        // deleted instead.
        if (responseSeries?.guid != null && !hasConflictingSeriesRecording) {
            upgradeRecordingToSeries(
                broadcastDetails = detailsResponse.content.contentInformation,
                singleRecording = recording,
                recSettings = recSettings,
                context = context,
                notificationService = rootComponent.notificationService(),
                disposeComposable = disposeComposable,
                monitoringParams = monitoringParams,
            )
            // Returning here stops the delete branch below from also running on the recording that
            // was just upgraded.
            return
        }
    }

    // Show standard recording dialog if recording is available
    if (recording != null) {
        // When one-click is on, skipDialog deletes without asking for confirmation. This branch is
        // also reached when the upgrade was skipped because of a conflict or a missing guid.
        deleteRecordingWithDialog(
            dialogService = rootComponent.createDialogService(DialogLayer.Layer1),
            disposeComposable = disposeComposable,
            singleRecording = recording,
            seriesRecordingItem = null,
            skipDialog = recSettings.useOneClick,
            notificationService = rootComponent.notificationService(),
            context = context,
            monitoringParams = monitoringParams,
        )
        return
    }

    // If no recording but response is BroadcastDetailsResponse, show options
    if (response is BroadcastDetailsResponse) {
        // Reached only when there is no single recording.
        addRecordingWithDialog(
            broadcastDetails = response.content.contentInformation,
            context = context,
            history = history,
            dialogService = rootComponent.createDialogService(DialogLayer.Layer1),
            notificationService = rootComponent.notificationService(),
            disposeComposable = disposeComposable,
            monitoringParams = monitoringParams,
        )
    }
}
