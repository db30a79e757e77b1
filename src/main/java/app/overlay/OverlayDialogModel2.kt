/*
 * Dialog model whose title, message and optional icon live in Compose state, so composables that
 * read them recompose on change. Title and message can be reassigned after creation, but the icon
 * cannot, and the close text, buttons and checkbox stay as passed to the constructor.
 */
package app.overlay

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.dialog.DialogButton
import app.dialog.DialogCheckBox
import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

class OverlayDialogModel2(
    title: String,
    message: String,
    icon: Int? = null,
    val closeText: String? = null,
    val buttons: List<DialogButton>? = null,
    val checkBox: DialogCheckBox? = null,
) : DialogModel {
    override val classId: GlobalClassIDs = Companion.overlayDialogClassID()

    private val titleState = mutableStateOf(title)
    /**
     * Assigning title writes titleState, so a dialog already on screen refreshes without building
     * a new model.
     */
    var title: String by titleState

    private val messageState = mutableStateOf(message)
    var message: String by messageState

    private val iconState = mutableStateOf(icon)
    val icon: Int? by iconState

    /** The dialog in the dialogs demo's form: [iconId] is its icon. */
    constructor(title: String, message: String, iconId: Int?, buttons: List<DialogButton>?) :
        this(title, message, icon = iconId, buttons = buttons)

    companion object
}
