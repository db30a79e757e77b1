/*
 * Holds the content lambdas the public value dialogs pass to the dialog service. One is a generic
 * overlay for the reset prompt, and the other draws the channel choice model through
 * PublicValueSlots.
 */
package app.publicvalue

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2
import app.overlay.Screen

internal object PublicValueSingletons {
    val layerContent: @Composable (DialogProps<OverlayDialogModel2>) -> Unit =
        { props -> OverlayDialog(Screen.DEFAULT, props) }

    val dialogContent: @Composable (DialogProps<PublicValueChoiceModel>) -> Unit =
        { props -> PublicValueSlots.renderDialogContent(props) }
}
