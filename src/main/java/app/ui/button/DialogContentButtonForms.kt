package app.ui.button

import androidx.compose.runtime.Composable

/** The dialog contents' button (app.vallabex.DialogComposables): [testTag] is its element id, [action] its click. */
@Composable
fun ButtonComponents.TaggedButton(testTag: String, text: String, style: ButtonBehavior, autoFocus: Boolean = false, action: () -> Unit) =
    TaggedButton(tag = testTag, text = text, style = style, autofocus = autoFocus, onClick = action)

/** The full-width button style in the dialog contents' call form. */
fun fillWidthStyle(): ButtonBehavior = fillWidthStyle

/** A dialog's button in the TV box settings' form: [tag] is its element id. */
@Composable
fun ButtonComponents.DialogButton(tag: String, text: String, style: ButtonBehavior, onClick: () -> Unit) =
    TaggedButton(tag = tag, text = text, style = style, onClick = onClick)

/** The default button style, as the TV box settings name it. */
val defaultButtonStyle: ButtonBehavior get() = buttons.defaultButtonStyle()
