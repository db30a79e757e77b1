package app.garbelor.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.dialog.DialogFunc
import app.dialog.createDialogService
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.NavigationHolders
import app.notification.createNotificationService
import app.overlay.ChangePinCheckOverlay
import app.overlay.ChangePinOverlayModel
import app.overlay.OverlayPasswordModel
import app.overlay.Screen
import app.overlay.T_Overlay_Password
import app.pin.PconPinRecoveryHandler
import compose.router.Route
import de.meldalio.android.compose.intents.ChangeUserPinIntent
import de.meldalio.android.compose.intents.ResetUserPinIntent
import de.meldalio.android.compose.services.dialog.DialogLayer
import java.util.concurrent.CancellationException

/**
 * The user PIN change's routes and dialogs. Each route runs its dialogs when it is entered and then
 * stays on the page it was started from (the PIN management page).
 */
internal object Config {
    private val monitoringParams = SystemMonitoringParameter(parameterContext = "UserPinChangeModule")

    val passwordCheckDialogKey: DialogFunc<OverlayPasswordModel> = { props -> Screen.DEFAULT.T_Overlay_Password(props) }

    val changePinDialogKey: DialogFunc<ChangePinOverlayModel> = { props -> ChangePinCheckOverlay(props) }

    /** ChangeUserPinIntent: the password check, then the change-PIN dialog. */
    val changeUserPinRoute: @Composable () -> Unit = {
        val context = LocalContext.current
        Route(NavigationHolders.secondaryHolder, ChangeUserPinIntent::class, onEnter = { ctx ->
            UserPinChangeModule.verifyAndChangePin(context, ctx.rootComponent, monitoringParams)
            throw CancellationException("the PIN change opens no page")
        }) { }
    }

    /** ResetUserPinIntent: a forgotten PIN is reset on the operator's website, whose QR code the recovery shows. */
    val resetUserPinRoute: @Composable () -> Unit = {
        val context = LocalContext.current
        Route(NavigationHolders.secondaryHolder, ResetUserPinIntent::class, onEnter = { ctx ->
            PconPinRecoveryHandler.startRecovery(
                context, ctx.rootComponent.createDialogService(DialogLayer.Layer1),
                ctx.rootComponent.createNotificationService(), monitoringParams
            )
            throw CancellationException("the PIN reset opens no page")
        }) { }
    }
}
