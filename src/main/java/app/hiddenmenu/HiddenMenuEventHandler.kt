package app.hiddenmenu

import Jc.e_2
import app.dialog.DialogResult
import app.overlay.PinCorrectDialogEvent
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.HiddenMenuIntent
import de.meldalio.android.compose.intents.MainRouterIntent

internal class HiddenMenuEventHandler(
    private val history: RouterComponent<MainRouterIntent>
) : e_2<DialogResult> {

    override fun a(t: DialogResult) {
        this.handleEvent(t)
    }

    fun handleEvent(event: DialogResult) {
        if (event is PinCorrectDialogEvent) {
            this.history.startIntentAsync(HiddenMenuIntent())
        }
    }
}
