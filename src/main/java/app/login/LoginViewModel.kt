/*
 * Holds the login dialog's form values, remember flag, login state and loading flag as Compose
 * snapshot state, so composables that read them recompose when they change.
 */
package app.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.dialog.DialogModel
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.annotation.identifier.GlobalClassIDs

class LoginViewModel(
    username: String = "",
    password: String = "",
    rememberLogin: Boolean = true,
) : DialogModel {

    /**
     * Comes from the companion extension, so every instance reports OverlayLoginModel.
     */
    override val classId: GlobalClassIDs = Companion.classID

    var username: String by mutableStateOf(username)
    var password: String by mutableStateOf(password)
    var isRememberLogin: Boolean by mutableStateOf(rememberLogin)
    var loginState: LoginState by mutableStateOf(LoginState.NORMAL)
    var isLoading: Boolean by mutableStateOf(false)

    /**
     * This is left empty so that classID can be attached to it as an extension.
     */
    companion object
}
