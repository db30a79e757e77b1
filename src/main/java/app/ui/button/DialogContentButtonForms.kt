package app.ui.button

import androidx.compose.runtime.Composable

/** The dialog contents' button (app.vallabex.DialogComposables): [testTag] is its element id, [action] its click. */
@Composable
fun ButtonComponents.TaggedButton(testTag: String, text: String, style: ButtonBehavior, autoFocus: Boolean = false, action: () -> Unit) =
    TaggedButton(tag = testTag, text = text, style = style, autofocus = autoFocus, onClick = action)

/** The full-width button style in the dialog contents' call form. */
fun fillWidthStyle(): ButtonBehavior = fillWidthStyle
