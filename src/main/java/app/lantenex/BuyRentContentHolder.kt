/*
 * Holds one composable lambda that shows the default-screen info overlay dialog for whatever
 * dialog props it receives, so callers can pass it around as plain content.
 */
package app.lantenex

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.InfoOverlayDialog
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.Screen

object BuyRentContentHolder {
    val content: (@Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit) = {
        InfoOverlayDialog(Screen.DEFAULT, it)
    }
}
