/*
 * Restores the dialog's title and message to the model's constructor values on each emission.
 */
package app.overlay

import io.reactivex.rxjava3.functions.Consumer
import app.dialog.DialogProps

class ResetFieldsCallback<T : Boolean> (
    private val props: DialogProps<OverlayPinModel>,
) : Consumer<T> {
    override fun accept(t: T) {
        // The emitted Boolean is ignored, so every emission resets both fields.
        props.model.titleText = props.model.title
        props.model.messageText = props.model.message
    }
}
