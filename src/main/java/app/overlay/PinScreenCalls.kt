package app.overlay

import androidx.compose.runtime.Composable
import app.dialog.DialogProps

/** The PIN overlay ([Screen.PinScreen]) in the object form the hidden menu and the dialog previews call. */
object PinScreen {
    /** The overlay for the dialog [model] on the default screen. */
    @Composable
    fun pinOverlay(model: DialogProps<OverlayPinModel>) = Screen.DEFAULT.PinScreen(model)

    @Composable
    fun pinOverlay(screen: Screen, props: DialogProps<OverlayPinModel>) = screen.PinScreen(props)
}
