package badge

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.badge.ChipFactory
import app.badge.CompactItemContent
import app.badge.EditableTextState
import app.badge.showKeypadInput

// The text fields the secure-input and visual-transformation demos import from here: the field of
// app.badge (ChipFactory.ItemView's) with the text drawn through a visual transformation.

/** The field [id] whose text shows through [visualTransformation] (none: as typed). */
@Composable
fun EditableTextField(
    modifier: Modifier = Modifier,
    id: String,
    state: EditableTextState,
    visualTransformation: VisualTransformation? = null,
) = showKeypadInput(
    modifier = modifier,
    id = id,
    model = state,
    behavior = CompactItemContent(),
    style = visualTransformation ?: VisualTransformation.None,
    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
)

/** A password field [tag]: its text shows as dots. */
@Composable
fun PasswordInputField(tag: String, modifier: Modifier = Modifier, state: EditableTextState) =
    EditableTextField(modifier = modifier, id = tag, state = state, visualTransformation = PasswordVisualTransformation())

/** A text (PIN) field [tag], its text shown as typed. */
@Composable
fun ChipFactory.TextInputField(tag: String, modifier: Modifier = Modifier, state: EditableTextState) =
    EditableTextField(modifier = modifier, id = tag, state = state)

/** A PIN field [tag] of the search bar's kind, its text shown as typed. */
@Composable
fun app.badge.SearchBarField.defaultInputField(modifier: Modifier = Modifier, tag: String, state: EditableTextState) =
    EditableTextField(modifier = modifier, id = tag, state = state)

/** A password field [tag] with the defaults; [textDisabled] has no slot in the field and is held only. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun textFieldWithDefaults(modifier: Modifier = Modifier, tag: String, state: EditableTextState, textDisabled: Boolean = false) =
    PasswordInputField(tag = tag, modifier = modifier, state = state)
