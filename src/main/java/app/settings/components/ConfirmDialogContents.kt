/*
 * Holds three composable dialog bodies, each rendering an OverlayDialog on Screen.DEFAULT with the
 * props passed in. All three are identical, so picking one over another does not change what is
 * drawn.
 */
package app.settings.components

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2 as OverlayDialogModel
import app.overlay.Screen

object ConfirmDialogContents {
    val textLambda: @Composable (DialogProps<OverlayDialogModel>) -> Unit = {
        OverlayDialog(
            screen = Screen.DEFAULT,
            props = it,
        )
    }
    val emptyLambda: @Composable (DialogProps<OverlayDialogModel>) -> Unit = {
        OverlayDialog(
            screen = Screen.DEFAULT,
            props = it,
        )
    }
    val errorLambda: @Composable (DialogProps<OverlayDialogModel>) -> Unit = {
        OverlayDialog(
            screen = Screen.DEFAULT,
            props = it,
        )
    }
}
