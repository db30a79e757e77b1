/*
 * Holds the editable state of a login form's username and password, with each built twice from the
 * same initial text: once labelled with its hint, and once with the cursor placed at the end.
 */
package app.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import app.badge.EditableTextState

class LoginFieldsState(username: String, usernameHint: String, password: String, passwordHint: String) {

    var isPasswordVisible: Boolean = false

    /** Set once the dialog has reported a successful verification, so it is reported once. */
    var verificationHandled: Boolean = false

    val usernameField = EditableTextState(
        value = TextFieldValue(username),
    ).apply {
        this.label = usernameHint
    }
    val passwordField = EditableTextState(
        value = TextFieldValue(password),
    ).apply {
        this.label = passwordHint
    }

    /**
     * These are separate objects from the labelled fields above, so edits to one are not seen in
     * the other.
     */
    val usernameState = EditableTextState(TextFieldValue(username)).apply { moveCursorToEnd() }
    val passwordState = EditableTextState(TextFieldValue(password)).apply { moveCursorToEnd() }

    /**
     * Both are declared val, so each mask character stays a space for the life of this object.
     */
    val usernameMaskChar: Char by mutableStateOf(' ')
    val passwordMaskChar: Char by mutableStateOf(' ')
}
