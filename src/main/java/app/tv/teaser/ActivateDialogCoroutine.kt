/*
 * Handles a recording button click on broadcast details. It logs the button, then asks the focus
 * registry's guest-mode navigation check whether to go on. Only when that check returns true does
 * it build a layer-one dialog service and a notification service and pass them to the details'
 * add-recording flow with confirmation switched on. The router, snackbar observable and monitoring
 * parameter are passed through unchanged.
 */
package app.tv.teaser

import android.content.Context
import app.channel2.checkGuestModeNavigation
import app.compose.addRecordingWithDialog
import app.dialog.createDialogService
import app.navigation.layer.FocusRegistry
import app.monitoring.context.SystemMonitoringParameter
import app.notification.createNotificationService
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import de.meldalio.util.log.Logger
import events.Observable
import tvhs.model.RecordingFunctionButton

internal suspend fun activateDialogCoroutine(
    focusRegistry: FocusRegistry,
    context: Context,
    parameter: SystemMonitoringParameter,
    details: BroadcastDetailsContentInformation,
    router: RouterComponent<MainRouterIntent>,
    observable: Observable<Unit>,
    button: RecordingFunctionButton
) {
    Logger.debug(DetailMapper.TAG) { "onClick: $button" }
    // A false result ends the function here, with no dialog, no recording and no snackbar event.
    val canExcite = focusRegistry.checkGuestModeNavigation(
        context = context,
        showRecommendation = true,
        monitoringParameter = parameter
    )
    if (canExcite) {
        // Both services are created only after the check passes, so a refused click never builds
        // them.
        val dialogService = createDialogService(focusRegistry, DialogLayer.Layer1)
        val notificationService = createNotificationService(focusRegistry)
        details.addRecordingWithDialog(
            withConfirmation = true,
            context = context,
            router = router,
            dialogService = dialogService,
            notificationService = notificationService,
            snackbarEvents = observable,
            monitoringParameter = parameter
        )
    }
}
