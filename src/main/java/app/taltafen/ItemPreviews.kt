/*
 * Holds a composable lambda that draws an OverlayDialog on Screen.DEFAULT from the dialog props it
 * receives.
 */
package app.taltafen

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2
import app.overlay.Screen

object ItemPreviews {
    val itemLambda: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }
}
