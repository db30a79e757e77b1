/*
 * Keeps composable lambdas as fields of a singleton object, so each field is one fixed function
 * instance that can be handed to a dialog. Three content lambdas render their props with
 * InfoOverlayDialog on Screen.DEFAULT, and one renders a PIN screen. Two button lambdas report the
 * user's choice by pushing a DialogResult into a Subject the caller passes in. These buttons only
 * call onNext and never complete the subject.
 */
package app.dialog2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog.AbortMessage
import app.dialog.ConfirmMessage
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.overlay.InfoOverlayDialog
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.OverlayPinModel
import app.overlay.PinScreen
import app.overlay.Screen
import app.ui.button.FillWidthStyle
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.testing.TestTags
import io.reactivex.rxjava3.subjects.Subject

internal object DialogSingletons {
    /**
     * contentLayer, contentSlot and contentPanel have the same body and differ only in name.
     */
    val contentLayer: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit =
        { props -> InfoOverlayDialog(Screen.DEFAULT, props) }

    val contentSlot: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit =
        { props -> InfoOverlayDialog(Screen.DEFAULT, props) }

    /**
     * The ColumnScope argument is ignored. A click on the single full-width button emits
     * AbortMessage("abort") on the subject.
     */
    val abortDialog: @Composable (ColumnScope, Subject<DialogResult>) -> Unit =
        { _, subject ->
            StyleCatalog.TaggedButton(
                tag = "abort",
                text = stringResource(ResourceIds.abortLabel), style = FillWidthStyle,
                testTag = TestTags.OVERLAY_CANCEL_BUTTON, onClick = { subject.onNext(AbortMessage("abort")) })
        }

    val contentPanel: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit =
        { dialogProps -> InfoOverlayDialog(Screen.DEFAULT, dialogProps) }

    /**
     * Emits two buttons, confirm first and cancel second. Confirm sends ConfirmMessage("confirm").
     * Cancel sends AbortMessage("abort") with the same test tag as abortDialog but uses the cancel
     * label instead of the abort label.
     */
    val confirmDialog: @Composable (ColumnScope, Subject<DialogResult>) -> Unit =
        { _, subject ->
            val style = StyleCatalog
            style.TaggedButton(
                tag = "confirm",
                text = stringResource(ResourceIds.confirmLabel), style = FillWidthStyle,
                icon = DrawableIds.confirmIcon, testTag = TestTags.PINDIALOG_ASKIFPCONEXISTS_CONFIRM_BUTTON,
                onClick = { subject.onNext(ConfirmMessage("confirm")) })
            style.TaggedButton(
                tag = "abort",
                text = stringResource(ResourceIds.cancelLabel), style = FillWidthStyle,
                icon = DrawableIds.cancelIcon, testTag = TestTags.OVERLAY_CANCEL_BUTTON,
                onClick = { subject.onNext(AbortMessage("abort")) })
        }

    /**
     * Pin dialogs use PinScreen rather than InfoOverlayDialog.
     */
    val toolbarContent: @Composable (DialogProps<OverlayPinModel>) -> Unit =
        { dialogProps -> Screen.DEFAULT.PinScreen(dialogProps) }
}
