/*
 * Handles a recording button click by calling the details' editFinishedRecordingWithDialog with
 * the given recording item. It logs the button, then creates a layer-one dialog service and a
 * notification service from the focus registry. Those services, the snackbar observable and the
 * monitoring parameter are handed to that flow. Unlike the add and instant-restart handlers,
 * nothing checks guest mode before the dialog flow starts.
 */
package app.tv.teaser

import events.Observable
import android.content.Context
import app.compose.editFinishedRecordingWithDialog
import app.dialog.createDialogService
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.createNotificationService
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import de.meldalio.util.log.Logger
import recording.SingleRecordingItem
import tvhs.model.RecordingFunctionButton

internal suspend fun showLayer1DialogAltCoroutine(
    details: BroadcastDetailsContentInformation,
    currentRecording: SingleRecordingItem,
    context: Context,
    focusRegistry: FocusRegistry,
    observable: Observable<Unit>,
    parameter: SystemMonitoringParameter,
    button: RecordingFunctionButton
) {
    Logger.debug(DetailMapper.TAG) { "onClick: $button" }
    val dialogService = createDialogService(focusRegistry, DialogLayer.Layer1)
    val notificationService = createNotificationService(focusRegistry)
    details.editFinishedRecordingWithDialog(
        context = context,
        recordingItem = currentRecording,
        dialogService = dialogService,
        notificationService = notificationService,
        snackbarEvents = observable,
        monitoringParameter = parameter
    )
}
