/*
 * Supplies one shared composable that renders any dialog props through OverlayDialog on the
 * default screen.
 */
package app.dialog

import androidx.compose.runtime.Composable
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2
import app.overlay.Screen

object DialogContentHolder {
    val content: (@Composable (DialogProps<OverlayDialogModel2>) -> Unit) = @Composable { dialogProps ->
        OverlayDialog(
            screen = Screen.DEFAULT,
            props = dialogProps
        )
    }
}
