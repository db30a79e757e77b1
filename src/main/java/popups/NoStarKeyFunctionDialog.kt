package popups

import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * The star key has no function yet: the dialog says so and offers the remote control favourites
 * settings (a confirm result) or closing.
 */
class NoStarKeyFunctionDialog : DialogModel {
    override val classId = GlobalClassIDs.OverlayDialogModel
}
