/*
 * Dialog model for a change-PIN overlay: it holds optional PIN verify and change callbacks, a
 * Compose-observable state, and a class ID taken from a companion extension.
 */
package app.overlay

import androidx.compose.runtime.mutableStateOf
import app.dialog.DialogModel
import de.meldalio.android.compose.ui.templates.overlay.ChangePinState
import de.meldalio.annotation.identifier.GlobalClassIDs

class ChangePinOverlayModel(
    val verifyPinCallback: (suspend (pin: String) -> Pair<ChangePinState, String?>)? = null,
    val changePinCallback: ((pin: String) -> Unit)? = null,
) : DialogModel {
    /**
     * Starts at Initialized, and Compose recomposes readers whenever the value is replaced.
     */
    val state = mutableStateOf<ChangePinState>(ChangePinState.Initialized)

    /**
     * Left empty so that classID() can be declared as an extension on it in another file.
     */
    companion object;

    override val classId: GlobalClassIDs = Companion.classID()
}
