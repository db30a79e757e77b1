/*
 * Opens a dialog on demand: each invoke creates a dialog service for the focus registry on Layer4,
 * shows the item template with an OverlayModel of the stored title and message, attaches the
 * result signal and then calls display.
 */
package app.overlay

import app.dialog.createDialogService
import app.navigation.layer.FocusRegistry
import de.meldalio.android.compose.services.dialog.DialogLayer
import events.ResultSignal

/** Shows the overlay dialog on [DialogLayer.Layer4] and binds [onResult] to it. */
internal class ShowDialogLambda(
    private val host: FocusRegistry,
    private val title: String,
    private val message: String,
    private val onResult: ResultSignal<Unit>,
) : () -> Unit {
    override fun invoke() {
        createDialogService(host, DialogLayer.Layer4).show(
            template = ItemSingletons.itemLambda,
            parameters = OverlayModel(title, message),
        ).withResult(onResult).display()
    }
}
