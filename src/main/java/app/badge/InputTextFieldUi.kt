package app.badge

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.input.TextInput

/** The input fields as the demo pages call them: `InputTextFieldUi.InputTextField(...)`. */
object InputTextFieldUi

/** The input line [id] showing [state] (its text, or its label while empty); [readOnly] takes it out of focus. */
@Composable
fun InputTextFieldUi.InputTextField(modifier: Modifier = Modifier, id: String, state: EditableTextState, readOnly: Boolean = false) =
    TextInput(modifier, id, state, enabled = !readOnly)
