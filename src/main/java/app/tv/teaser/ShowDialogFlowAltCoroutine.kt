/*
 * Handles a recording button click by starting the delete-recording dialog flow for one recording
 * item. It logs the button, then builds a layer-one dialog service and a notification service from
 * the focus registry. It passes these, with the snackbar observable and monitoring parameter, to
 * deleteRecordingWithDialog. Unlike the add and instant-restart handlers, it runs no guest-mode
 * check first.
 */
package app.tv.teaser

import events.Observable
import android.content.Context
import app.compose.deleteRecordingWithDialog
import app.dialog.createDialogService
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.createNotificationService
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.util.log.Logger
import recording.SingleRecordingItem
import tvhs.model.RecordingFunctionButton

internal suspend fun showDialogFlowAltCoroutine(
    focusRegistry: FocusRegistry,
    observable: Observable<Unit>,
    recording: SingleRecordingItem,
    context: Context,
    parameter: SystemMonitoringParameter,
    button: RecordingFunctionButton
) {
    Logger.debug(DetailMapper.TAG) { "onClick: $button" }
    val dialogService = createDialogService(focusRegistry, DialogLayer.Layer1)
    val notificationService = createNotificationService(focusRegistry)
    deleteRecordingWithDialog(
        dialogService = dialogService,
        snackbarEvents = observable,
        recordingItem = recording,
        context = context,
        monitoringParameter = parameter,
        notificationService = notificationService
    )
}
