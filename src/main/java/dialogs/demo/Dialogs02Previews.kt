/*
 * Holds ready-made composable lambdas that each render one login or overlay dialog for a given
 * model type. Each lambda takes `DialogProps` carrying its model and passes it to a rendering
 * function, always with `Screen.DEFAULT`. The object keeps no state of its own, so callers only
 * pick a lambda and invoke it inside composition. Some entries render the same function under two
 * names.
 */
package dialogs.demo

import androidx.compose.runtime.Composable
import app.dialog.DialogMessage
import app.dialog.DialogProps
import app.login.LoginCodeModel
import app.login.LoginCodeScreen
import app.login.LoginViewModel
import app.login.LoginWelcomeContentModel
import app.login.TLoginInput
import app.login.WelcomeScreen
import app.overlay.ChangePinDialog
import app.overlay.ChangePinOverlayModel
import app.overlay.OverlayPinModel
import app.overlay.OverlayTileListModel
import app.overlay.OverlayWithTileModel
import app.overlay.PinScreen
import app.overlay.RecordingConfirmationModel
import app.overlay.RecordingSettingsDialog
import app.overlay.RecordingSettingsModel
import app.overlay.Screen
import app.overlay.SimpleInfoTile
import app.overlay.showRecordingConfirmation
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.dialogs.Dialogs02DemoIntent

/**
 * The lambdas are stored properties of a singleton, so each is created once when the object
 * initialises and the same instance is reused on every call.
 */
object Dialogs02Previews {
    /** The object itself, as the demo's portal entry reaches it. */
    val instance: Dialogs02Previews get() = this

    /**
     * This is the only entry here that takes a `RouteScope` rather than `DialogProps`; it hands
     * the whole scope to the demo page's render extension.
     */
    val itemContent: @Composable (RouteScope<MainRouterIntent, Dialogs02DemoIntent>) -> Unit =
@Composable { scope ->
        Dialogs02Demo.render(scope)
    }

    val listItemContent: @Composable (DialogProps<LoginViewModel>) -> Unit =
@Composable { props ->
        TLoginInput(
            screen = Screen.DEFAULT,
            props = props
        )
    }

    val pagerContent: @Composable (DialogProps<OverlayTileListModel<SimpleInfoTile>>) -> Unit =
@Composable { props ->
        OverlayWithTileModel.Content(
            screen = Screen.DEFAULT,
            props = props
        )
    }

    /**
     * This entry and `radioGroupContent` both render the PIN overlay from the same
     * `OverlayPinModel` props.
     */
    val radioContent: @Composable (DialogProps<OverlayPinModel>) -> Unit =
@Composable { props ->
        PinScreen.pinOverlay(
            screen = Screen.DEFAULT,
            props = props
        )
    }

    val radioGroupContent: @Composable (DialogProps<OverlayPinModel>) -> Unit =
@Composable { props ->
        PinScreen.pinOverlay(
            screen = Screen.DEFAULT,
            props = props
        )
    }

    /**
     * This entry and `switchContentAlt` both render the recording confirmation.
     */
    val switchContent: @Composable (DialogProps<RecordingConfirmationModel>) -> Unit =
@Composable { props ->
        showRecordingConfirmation(
            screen = Screen.DEFAULT,
            props = props
        )
    }

    val switchContentAlt: @Composable (DialogProps<RecordingConfirmationModel>) -> Unit =
@Composable { props ->
        showRecordingConfirmation(
            screen = Screen.DEFAULT,
            props = props
        )
    }

    /**
     * This entry and `chipContentAlt` both open the recording settings dialog with identical
     * arguments.
     */
    val chipContent: @Composable (DialogProps<RecordingSettingsModel>) -> Unit =
@Composable { props ->

        RecordingSettingsDialog(
            screen = Screen.DEFAULT,
            props = props
        )
    }

    val chipContentAlt: @Composable (DialogProps<RecordingSettingsModel>) -> Unit =
@Composable { props ->
        RecordingSettingsDialog(
            screen = Screen.DEFAULT,
            props = props
        )
    }

    val dialogContent: @Composable (DialogProps<LoginCodeModel>) -> Unit =
@Composable { props ->
        LoginCodeScreen(
            screen = Screen.DEFAULT,
            props = props
        )
    }

    /**
     * This entry never reads the welcome model; its button's click sends `DialogMessage("cancel")`
     * through `props.message`, so whoever listens on that stream receives the cancel.
     */
    val bottomSheetContent: @Composable (DialogProps<LoginWelcomeContentModel>) -> Unit = @Composable { props ->
        StyleCatalog.STYLES.TaggedButton(text = "1", enabled = true, text2 = "zurück",
            onClick = {
                props.message.onNext(DialogMessage("cancel"))
            }
        )
    }

    /**
     * This entry renders the full welcome screen for the same model type that `bottomSheetContent`
     * reduces to a single button.
     */
    val bottomSheetContentAlt: @Composable (DialogProps<LoginWelcomeContentModel>) -> Unit =
@Composable { props ->
        WelcomeScreen(
            screen = Screen.DEFAULT,
            props = props
        )
    }

    val buttonContent: @Composable (DialogProps<ChangePinOverlayModel>) -> Unit =
@Composable { props ->
        ChangePinDialog(
            screen = Screen.DEFAULT,
            props = props
        )
    }

}
