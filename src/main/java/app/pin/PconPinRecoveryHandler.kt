package app.pin

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.clientconfig.DcmRepositories
import app.dialog.AbortMessage
import app.dialog.DialogServiceApi
import app.dialog.StartMessage
import app.lane.TVImage
import app.lane.TextComposables.StringText
import app.monitoring.context.SystemMonitoringParameter
import app.notification.NotificationModel
import app.notification.NotificationService
import app.overlay.InfoOverlayDialog
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.Screen
import app.rx.extensions.awaitFirst
import app.text.getString
import app.ui.R
import de.meldalio.android.compose.services.notification.NotificationType

/**
 * Recovery of a forgotten parental PIN, started from the PIN dialog's reset button. The PIN is
 * reset on the operator's website: a dialog shows the QR code that leads there (the bootstrap's
 * qrCodeUrlPCON) until the user closes it. Without that address a notification says so.
 */
object PconPinRecoveryHandler {

    suspend fun startRecovery(
        context: Context,
        dialogService: DialogServiceApi,
        notificationService: NotificationService,
        monitoringParams: SystemMonitoringParameter
    ) {
        val url = DcmRepositories.loadConfiguration(monitoringParams)
            .map { it.data.baseSettings.qrCodeUrlPCON ?: "" }
            .onErrorReturnItem("")
            .awaitFirst("")
        if (url.isEmpty()) {
            notificationService.observe(
                NotificationModel(getString(context, R.string.pcon_pin_verification_failed), NotificationType.Error)
            ).subscribe()
            return
        }
        dialogService.show(
            { props -> InfoOverlayDialog(Screen.DEFAULT, props) },
            OverlayDialogCenteredGenericModel(getString(context, R.string.pinReset)) {
                StringText(stringResource(R.string.pcon_info_dialog_hint))
                TVImage(Modifier.size(360.dp / 2), url)
            }
        )
            .filter { it !is StartMessage }
            .awaitFirst(AbortMessage("closed"))
    }
}
