/*
 * Lambda that renders a PIN overlay from dialog props carrying an OverlayPinModel.
 */
package app.hiddenmenu

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.OverlayPinModel
import app.overlay.PinScreen

object StagePreviewHolder {
    val stagePreview: @Composable (DialogProps<OverlayPinModel>) -> Unit = {
        PinScreen.pinOverlay(model = it)
    }
}
