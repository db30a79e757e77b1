package detailpage

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.InformativeOverlay
import app.overlay.OverlayModel
import app.overlay.Screen

object ComposableSingletons {
    /**
     * Kept in an object so one lambda instance is shared across compositions.
     */
    val lambda1: @Composable (DialogProps<OverlayModel>) -> Unit = { dialogProps ->
        InformativeOverlay(Screen.DEFAULT, dialogProps)
    }
}
