/*
 * Handles a recording button click by running deleteRecordingWithDialog for the given recording
 * item. It logs the button and creates a layer-one dialog service and a notification service from
 * the focus registry. It then passes them along with the snackbar observable and monitoring
 * parameter. No guest-mode check gates this path, and its steps match showDialogFlowAltCoroutine
 * exactly.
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

internal suspend fun showDialogFlowCoroutine(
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
