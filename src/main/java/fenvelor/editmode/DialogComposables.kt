package fenvelor.editmode

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog.DialogAction
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.messaging.MessageSubject
import app.navigation.ResourceIds
import app.overlay.ButtonBarDialog
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel
import app.overlay.OverlayDialogModel2
import app.overlay.Screen
import app.scope.DialogBodyScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton

object DialogComposables {
    /**
     * OverlayDialogModel props render through ButtonBarDialog. previewContent below uses
     * OverlayDialog for OverlayDialogModel2.
     */
    val dialogContent: @Composable (DialogProps<OverlayDialogModel>) -> Unit = { props ->
        Screen.ButtonBarDialog(
            props = props
        )
    }

    /**
     * Sends a DialogAction whose actionId "confirm" matches the button key. Receivers must check
     * for that exact string.
     */
    val dialogMessageContent: @Composable DialogBodyScope.(
        MessageSubject<DialogResult>
    ) -> Unit = { message ->
        ButtonComponents.TaggedButton(
            key = "confirm",
            text = stringResource(
                ResourceIds.confirmLabel
            ),
            onClick = {
                message.send(DialogAction(actionId = "confirm"))
            }
        )
    }

    val previewContent: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = { props ->
        Screen.OverlayDialog(
            props = props
        )
    }
}
