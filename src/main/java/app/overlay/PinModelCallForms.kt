package app.overlay

import de.meldalio.android.compose.ui.templates.overlay.ChangePinState
import de.meldalio.android.compose.ui.templates.overlay.LoginState

/** The change-PIN dialog's model in the form the user PIN change builds it: the check of a new PIN and the change. */
fun ChangePinOverlayModel(
    verifyCurrentPin: suspend (String) -> Pair<ChangePinState, String>,
    changePin: (String) -> Unit,
): ChangePinOverlayModel = ChangePinOverlayModel(verifyPinCallback = verifyCurrentPin, changePinCallback = changePin)

/** The password dialog's model in the form the user PIN change builds it: [text] is its message. */
fun OverlayPasswordModel(
    title: String?,
    text: String,
    verifyPassword: suspend (String) -> Pair<LoginState, String>,
): OverlayPasswordModel = OverlayPasswordModel(message = text, title = title, verifyPasswordCallback = verifyPassword)
