/*
 * Handles a recording button click by calling the details' editRecordingWithDialog for the given
 * recording item. It logs the button, then builds a layer-one dialog service and a notification
 * service from the focus registry. It forwards them together with the snackbar observable and the
 * monitoring parameter. As in the delete handlers, no guest-mode check runs before the dialog flow
 * begins.
 */
package app.tv.teaser

import events.Observable
import android.content.Context
import app.compose.editRecordingWithDialog
import app.dialog.createDialogService
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.createNotificationService
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import de.meldalio.util.log.Logger
import recording.SingleRecordingItem
import tvhs.model.RecordingFunctionButton

internal suspend fun showLayer1DialogCoroutine(
    details: BroadcastDetailsContentInformation,
    recording: SingleRecordingItem,
    context: Context,
    focusRegistry: FocusRegistry,
    observable: Observable<Unit>,
    parameter: SystemMonitoringParameter,
    button: RecordingFunctionButton
) {
    Logger.debug(DetailMapper.TAG) { "onClick: $button" }
    val dialogService = createDialogService(focusRegistry, DialogLayer.Layer1)
    val notificationService = createNotificationService(focusRegistry)
    details.editRecordingWithDialog(
        context = context,
        recordingItem = recording,
        dialogService = dialogService,
        notificationService = notificationService,
        snackbarEvents = observable,
        monitoringParameter = parameter
    )
}
