/*
 * Renders a demo page of four editable text fields, each followed by a row of icon buttons that
 * clear the field, insert a random character or a fixed word, delete around the cursor, and move
 * the cursor. The four field states are created once and each one is shared by its field and that
 * row's buttons, so a click changes the same state object the field displays. The rows sit in a
 * Column inside a layer container, which is itself inside DemoPageFrame. The field and every
 * button carry a tag that includes the row index, so each control has a distinct tag.
 */
package app.inputdemo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.badge.EditableTextField
import app.badge.EditableTextState
import app.demo4.DemoPageFrame
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.TextFieldDemoIntent
import kotlin.random.Random

public interface TextFieldDemoScreens {
    public companion object {
        /**
         * Reads the route scope only for its location id, which goes into the container tag; all
         * other content is fixed.
         */
        @Composable
        public fun TextFieldDemoContent(ctx: RouteScope<MainRouterIntent, TextFieldDemoIntent>) {
            // remember keeps these states across recompositions; without it every recomposition
            // would build fresh states and drop the user's edits and cursor position.
            val editableStates =
                remember {
                    // The four rows start differently: empty; "Hello world!" with a collapsed
                    // selection at 12, which equals the text length, so the cursor sits after the
                    // final "!"; empty with a label set; and empty with an icon set.
                    listOf(
                        EditableTextState(TextFieldValue()),
                        EditableTextState(
                            TextFieldValue(
                                text = "Hello world!",
                                selection = TextRange(12, 12),
                            ),
                        ),
                        EditableTextState(TextFieldValue()).apply {
                            setLabel("user@mail.example")
                        },
                        EditableTextState(TextFieldValue()).apply {
                            setIcon(DrawableIds.fieldIcon)
                        },
                    )
                }
            // Pool for the add button: one space, ten digits, 26 lowercase and 26 uppercase
            // letters, 63 characters in all; because the string is not empty, random() never
            // throws on it.
            val characters = " 0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

            // Both spacings are halved where they are used: the vertical value 0 gives a
            // zero-height top spacer, and 32.dp gives 16.dp between the field and each button.
            val verticalSpacing = 0.dp
            val horizontalSpacing = 32.dp

            DemoPageFrame {
                // Combines the screen tag with the current location id, so the container tag
                // includes the id of the location this content is shown for.
                LayerScope.Container(tag = "${TextFieldDemoScreens.screenTag()}__${ctx.location.id}") {
                    Column {
                        Spacer(modifier = Modifier.height(verticalSpacing / 2))
                        // One row per state: the text field followed by buttons that edit it
                        editableStates.forEachIndexed { fieldIndex, editableTextState ->
                            val styles = StyleCatalog
                            Row {
                                // 602.dp / 2 by 84.dp / 2 gives a fixed 301.dp by 42.dp field; the
                                // tags run textField_0 to textField_3.
                                EditableTextField(
                                    modifier =
                                        Modifier
                                            .size(
                                                602.dp / 2,
                                                84.dp / 2,
                                            ),
                                    tag = "textField_$fieldIndex",
                                    state = editableTextState,
                                )
                                Spacer(
                                    modifier = Modifier.width(horizontalSpacing / 2),
                                )
                                // Replacing the value with an empty TextFieldValue clears both the
                                // text and the selection, which resets to 0; this is the only
                                // button passed emphasized = true.
                                app.ui.button.ButtonIcon(
                                    tag = "btn_${fieldIndex}_clear",
                                    icon = DrawableIds.clear,
                                    emphasized = true,
                                    onClick = {
                                        editableTextState.setValue(TextFieldValue())
                                    },
                                )
                                Spacer(
                                    modifier = Modifier.width(horizontalSpacing / 2),
                                )
                                // A new character is drawn on each click, so repeated clicks
                                // insert different characters; where it lands depends on
                                // insertChar.
                                app.ui.button.ButtonIcon(
                                    tag = "btn_${fieldIndex}_add",
                                    icon = DrawableIds.add,
                                    onClick = {
                                        val char = characters.random(Random)
                                        editableTextState.insertChar(char)
                                    },
                                )
                                Spacer(
                                    modifier = Modifier.width(horizontalSpacing / 2),
                                )
                                // Inserts the same five-letter word on every click, so several
                                // characters go in with one call instead of one character per
                                // click.
                                app.ui.button.ButtonIcon(
                                    tag = "btn_${fieldIndex}_add_s",
                                    icon = DrawableIds.addText,
                                    onClick = {
                                        editableTextState.insertText("Hello")
                                    },
                                )
                                Spacer(
                                    modifier = Modifier.width(horizontalSpacing / 2),
                                )
                                // The remove_b and remove_a buttons differ only in calling
                                // deleteBackward or deleteForward; what each removes at the
                                // current selection is decided by the state.
                                app.ui.button.ButtonIcon(
                                    tag = "btn_${fieldIndex}_remove_b",
                                    icon = DrawableIds.removeBefore,
                                    onClick = {
                                        editableTextState.deleteBackward()
                                    },
                                )
                                Spacer(
                                    modifier = Modifier.width(horizontalSpacing / 2),
                                )
                                app.ui.button.ButtonIcon(
                                    tag = "btn_${fieldIndex}_remove_a",
                                    icon = DrawableIds.removeAfter,
                                    onClick = {
                                        editableTextState.deleteForward()
                                    },
                                )
                                Spacer(
                                    modifier = Modifier.width(horizontalSpacing / 2),
                                )
                                // The last four buttons only call the state's cursor methods
                                // (start, left, right, end) and never change the text.
                                app.ui.button.ButtonIcon(
                                    tag = "btn_${fieldIndex}_start",
                                    icon = DrawableIds.toStart,
                                    onClick = {
                                        editableTextState.moveCursorToStart()
                                    },
                                )
                                Spacer(
                                    modifier = Modifier.width(horizontalSpacing / 2),
                                )
                                app.ui.button.ButtonIcon(
                                    tag = "btn_${fieldIndex}_left",
                                    icon = DrawableIds.left,
                                    onClick = {
                                        editableTextState.moveCursorLeft()
                                    },
                                )
                                Spacer(
                                    modifier = Modifier.width(horizontalSpacing / 2),
                                )
                                app.ui.button.ButtonIcon(
                                    tag = "btn_${fieldIndex}_right",
                                    icon = DrawableIds.right,
                                    onClick = {
                                        editableTextState.moveCursorRight()
                                    },
                                )
                                Spacer(
                                    modifier = Modifier.width(horizontalSpacing / 2),
                                )
                                app.ui.button.ButtonIcon(
                                    tag = "btn_${fieldIndex}_end",
                                    icon = DrawableIds.toEnd,
                                    onClick = {
                                        editableTextState.moveCursorToEnd()
                                    },
                                )
                            }
                        }
                        // Bottom padding is a fixed 16.dp and does not use verticalSpacing, so
                        // changing that value moves only the top spacer.
                        Spacer(modifier = Modifier.height(32.dp / 2))
                    }
                }
            }
        }
    }
}
