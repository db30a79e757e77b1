/*
 * Holds the state of a password overlay dialog. title, message and loginState are Compose state,
 * so screens that read them update when they change. The optional suspend callback takes a
 * password and returns a LoginState paired with a string.
 */
package app.overlay

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.dialog.DialogModel
import de.meldalio.android.compose.ui.templates.overlay.LoginState

class OverlayPasswordModel(
    message: String,
    title: String? = null,
    val verifyPasswordCallback: (suspend (password: String) -> Pair<LoginState, String>)? =
        null,
) : DialogModel {
    companion object;

    //region DialogModel
    // -------------------------------------------------------------------------------------------
    override val classId = OverlayPasswordModel.classID()
    // -------------------------------------------------------------------------------------------
    //endregion DialogModel

    var title: String? by mutableStateOf(title)
    var message: String by mutableStateOf(message)

    /**
     * Every instance starts in LoginState.NORMAL, whatever is passed to the constructor.
     */
    var loginState: LoginState by mutableStateOf(LoginState.NORMAL)
}
