/*
 * Stores two composable lambdas that each render an overlay dialog from the props they receive.
 */
package app.compose.ui

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2
import app.overlay.Screen

internal object ComposableLambdas {

    /**
     * Passes the props through unchanged, always with Screen.DEFAULT.
     */
    val firstContent: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(screen = Screen.DEFAULT, props = it)
    }

    /**
     * Makes the same call as firstContent, as a separate lambda object.
     */
    val secondContent: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(screen = Screen.DEFAULT, props = it)
    }
}
