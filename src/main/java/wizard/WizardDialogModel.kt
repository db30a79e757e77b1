/*
 * Dialog model that keeps title and message in Compose state, so composables reading them
 * recompose when they change. Only the title can be replaced after construction.
 */
package wizard

import androidx.compose.runtime.mutableStateOf
import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

class WizardDialogModel(title: String, message: String) : DialogModel {
    private val titleState = mutableStateOf(title)
    private val messageState = mutableStateOf(message)

    var title: String
        get() = titleState.value
        set(value) {
            titleState.value = value
        }

    val message: String
        get() = messageState.value

    override val classId: GlobalClassIDs = resolveClassId()

    companion object
}
