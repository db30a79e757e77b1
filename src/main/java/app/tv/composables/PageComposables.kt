/*
 * Holds composable lambdas that render a recording confirmation or an overlay dialog from the
 * DialogProps they receive, always with Screen.DEFAULT.
 */
package app.tv.composables

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2
import app.overlay.RecordingConfirmation
import app.overlay.RecordingConfirmationModel
import app.overlay.Screen

object PageComposables {

    /**
     * The props are passed through unchanged, so the caller's DialogProps decides what the
     * confirmation shows.
     */
    val routeLambda: @Composable (DialogProps<RecordingConfirmationModel>) -> Unit = {
        RecordingConfirmation(Screen.DEFAULT, it)
    }

    val topBarLambda: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    /**
     * Makes the same OverlayDialog call as topBarLambda, with the same model type.
     */
    val bottomBarLambda: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }
}
