/*
 * Writes replacement title and message text into the dialog's model whenever a value arrives.
 */
package app.overlay

import io.reactivex.rxjava3.functions.Consumer
import app.dialog.DialogProps

class PinUpdateCallback<T : Boolean>(
    private val titleText: String?,
    private val messageText: String?,
    private val props: DialogProps<OverlayPinModel>,
) : Consumer<T> {
    override fun accept(t: T) {
        // A null argument leaves that field's current text in place, and the emitted value is
        // ignored.
        if (titleText != null) {
            props.model.titleText = titleText
        }
        if (messageText != null) {
            props.model.messageText = messageText
        }
    }
}
