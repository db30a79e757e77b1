package dialogtype

import app.dialog.DialogFunc
import app.overlay.InfoOverlayDialog
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.Screen

/** The dialogs' templates. */
object DialogTypes {
    /** The centered dialog with its own content and buttons. */
    fun centered(): DialogFunc<OverlayDialogCenteredGenericModel> = { InfoOverlayDialog(Screen.DEFAULT, it) }
}
