package app.badge

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// The text field in the forms the input demos (app.inputdemo) call: each draws the field's
// [EditableTextState] as ChipFactory.ItemView does, its tag or id the field's focus id.

@Composable
fun TextStyleItem(modifier: Modifier = Modifier, tag: String, textFieldModel: EditableTextState) =
    ChipFactory.ItemView(modifier = modifier, id = tag, model = textFieldModel)

@Composable
fun EditableTextField(modifier: Modifier = Modifier, tag: String, state: EditableTextState) =
    ChipFactory.ItemView(modifier = modifier, id = tag, model = state)

@Composable
fun InputField(modifier: Modifier = Modifier, tag: String, state: EditableTextState) =
    ChipFactory.ItemView(modifier = modifier, id = tag, model = state)

/** The field with its label (the model's), dimmed while [isDisabled]. */
@Composable
fun textFieldWithLabel(modifier: Modifier = Modifier, id: String, editableState: EditableTextState, isDisabled: Boolean = false) =
    ChipFactory.ItemView(modifier = modifier, id = id, model = editableState, disabled = isDisabled)

object TextFields

@Composable
fun TextFields.SimpleEditableText(modifier: Modifier = Modifier, title: String, defaultState: EditableTextState) =
    ChipFactory.ItemView(modifier = modifier, id = title, model = defaultState)

/** The search field's namespace, as the search input field demo calls it (`ItemView.searchInputField(...)`). */
object ItemView

/** The search field; [alternative] draws it compact. */
@Composable
fun ItemView.searchInputField(modifier: Modifier = Modifier, tag: String, state: EditableTextState, alternative: Boolean = false) =
    ChipFactory.ItemView(modifier = modifier, id = tag, model = state, compact = alternative)

/** The search bar field's namespace, as the secure-input demo calls its PIN field (`SearchBarField.defaultInputField(...)`). */
object SearchBarField
