package app.overlay

import Jc.e_2
import app.dialog.DialogProps

class ResetFieldsCallback<T : Boolean> (
    private val props: DialogProps<OverlayPinModel>,
) : e_2<T> {
    override fun a(t: T) {
        // Restores both texts to the constructor values and undoes any override. The value t is
        // ignored.
        props.model.titleText = props.model.title
        props.model.messageText = props.model.message
    }
}
