/*
 * Holds one composable lambda that renders an OverlayDialog on the default screen with the given
 * dialog props, and returns it through a getter.
 */
package app.playback.state

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2 as OverlayDialogModel
import app.overlay.Screen

object PlayerOverlayComposables {

    internal val content: @Composable (DialogProps<OverlayDialogModel>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    fun getContent(): @Composable (DialogProps<OverlayDialogModel>) -> Unit = content
}
