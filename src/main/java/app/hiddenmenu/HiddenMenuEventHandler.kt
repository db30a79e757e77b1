/*
 * Turns dialog results into navigation. A PinCorrectDialogEvent starts the hidden menu intent on
 * the router asynchronously, and every other result is ignored. accept forwards to handleEvent, so
 * an instance can be passed directly as an Rx consumer.
 */
package app.hiddenmenu

import io.reactivex.rxjava3.functions.Consumer
import app.dialog.DialogResult
import app.overlay.PinCorrectDialogEvent
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.HiddenMenuIntent
import de.meldalio.android.compose.intents.MainRouterIntent

internal class HiddenMenuEventHandler(
    private val history: RouterComponent<MainRouterIntent>
) : Consumer<DialogResult> {

    override fun accept(t: DialogResult) {
        this.handleEvent(t)
    }

    fun handleEvent(event: DialogResult) {
        if (event is PinCorrectDialogEvent) {
            this.history.startIntentAsync(HiddenMenuIntent())
        }
    }
}
