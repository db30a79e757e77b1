/*
 * Supplies composable dialog content that shows an OverlayDialog on the default screen with the
 * given props.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2
import app.overlay.Screen

val OverlayDialogContent: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
    OverlayDialog(Screen.DEFAULT, it)
}
