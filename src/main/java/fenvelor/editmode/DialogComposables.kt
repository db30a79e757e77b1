/*
 * Supplies composable pieces for overlay dialogs: a button-bar dialog body, a confirm button that
 * reports through a message subject, and an overlay preview.
 */
package fenvelor.editmode

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog.ConfirmMessage as DialogAction
import app.dialog.DialogProps
import app.dialog.DialogResult
import io.reactivex.rxjava3.subjects.Subject as MessageSubject
import app.navigation.ResourceIds
import app.overlay.ButtonBarDialog
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel
import app.overlay.OverlayDialogModel2
import app.overlay.Screen
import androidx.compose.foundation.layout.RowScope as DialogBodyScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton

object DialogComposables {
    internal val dialogContent: @Composable (DialogProps<OverlayDialogModel>) -> Unit = { props ->
        Screen.ButtonBarDialog(
            props = props
        )
    }

    /**
     * Each click pushes one DialogAction tagged confirm into the given subject, and subscribers to
     * that subject receive it as the dialog result.
     */
    val dialogMessageContent: @Composable DialogBodyScope.(
        MessageSubject<DialogResult>
    ) -> Unit = { message ->
        ButtonComponents.TaggedButton(
            tag = "confirm",
            text = stringResource(
                ResourceIds.confirmLabel
            ),
            onClick = {
                message.onNext(DialogAction("confirm"))
            }
        )
    }

    /**
     * Unlike dialogContent, this takes OverlayDialogModel2 props and passes Screen as a plain
     * argument to OverlayDialog.
     */
    val previewContent: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = { props ->
        OverlayDialog(
            Screen, props = props
        )
    }
}
