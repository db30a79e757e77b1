/*
 * Holds the composable that the info page presenter hands to the dialog service; it renders an
 * InformativeOverlay on the default screen.
 */
package infopage

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.InformativeOverlay
import app.overlay.OverlayModel
import app.overlay.Screen

object InfoPageContent {
    val contentLambda: @Composable (DialogProps<OverlayModel>) -> Unit =
        { props -> InformativeOverlay(Screen.DEFAULT, props) }
}
