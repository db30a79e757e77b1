/*
 * Returns the PIN dialog to plain entry by writing fresh values into the login, text and page
 * states it was given.
 */
package app.overlay

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.badge.EditableTextState
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.templates.overlay.LoginState

/** Reset all PIN dialog state to normal entry. */
private class ResetPinStateLambda(
    private val loginState: MutableState<LoginState>,
    private val textState: EditableTextState,
    private val page: MutableState<Assets.PINKeypadPage>,
) : () -> Unit {
    override operator fun invoke() {
        loginState.value = LoginState.NORMAL
        textState.value = TextFieldValue()
        textState.focused = false
        textState.placeholder = ""
        // Going back to Page1 matters because KeypadKeyHandlerLambda makes the left key delete
        // while the page is Page3.
        page.value = Assets.PINKeypadPage.Page1
    }
}
