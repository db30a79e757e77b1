/*
 * Holds the channel-entry dialog's observable state: the latest wrapped key event and whether the
 * dialog is showing.
 */
package app.playback.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.badge.KeyEventWrapper
import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

class InputDataState: DialogModel {
    override val classId: GlobalClassIDs = InputDataState.inputDataClassId()

    val numberInput: MutableState<KeyEventWrapper?> = mutableStateOf<KeyEventWrapper?>(null)
    val dialogVisible: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The empty companion lets inputDataClassId be declared as an extension on it.
     */
    companion object
}
