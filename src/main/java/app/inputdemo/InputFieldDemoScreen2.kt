/*
 * Builds a demo screen with six editable text fields, each in a row of buttons that act on its
 * EditableTextState. The buttons clear the field, insert a random letter, digit or fixed word,
 * delete around the cursor, move the cursor, or toggle a shared disabled flag. The field states
 * and the flag are remembered once, so typing and button presses change the same objects that
 * textFieldWithLabel reads on later recompositions. Two fields set their own onValueChange to
 * filter input and set isError. The column sits in a layer container tagged from the companion TAG
 * and the route's location id.
 */
package app.inputdemo

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.badge.EditableTextState
import app.badge.textFieldWithLabel
import app.demo4.DemoPageFrame
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.InputFieldGeneralDemoIntent

/**
 * Content lives in the named companion, so callers reach it as InputFieldDemoScreen2.Content
 * without an instance, and the TAG extension in this package attaches to that companion.
 */
interface InputFieldDemoScreen2 {

    companion object InputFieldGeneralDemoContent {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, InputFieldGeneralDemoIntent>) {
            // One flag is shared by every row, so the toggle button in any row flips the disabled
            // state of all six fields at once.
            val isDisabled = remember { mutableStateOf(false) }

            val editableFields = remember {
                // remember keeps the same six state objects across recompositions, so typed text
                // survives them. The second entry starts with the cursor collapsed at index 12,
                // the length of "Hello world!", so the cursor sits after the last character.
                listOf(
                    EditableTextState(TextFieldValue()),

                    EditableTextState(
                        value = TextFieldValue(
                            text = "Hello world!",
                            selection = TextRange(12, 12),
                        ),
                    ),

                    EditableTextState(TextFieldValue()).apply {
                        label = "beispiel@mail.example"
                    },

                    EditableTextState(TextFieldValue()).apply {
                        label = "Suchbegriff"
                        icon = DrawableIds.search
                    },

                    EditableTextState(TextFieldValue()).apply {
                        // The onValueChange below assigns value only when the new text passes the
                        // check. A rejected edit keeps the previous value and only sets isError.
                        // TextUtils.isDigitsOnly returns true for empty text, so deleting
                        // everything is accepted and resets isError to false.
                        label = "Nur Ziffern!"
                        // Accepts only digits, otherwise flags an error
                        onValueChange = {
                            if (TextUtils.isDigitsOnly(it.text)) {
                                value = it
                                isError = false
                            } else {
                                isError = true
                            }
                        }
                        placeholder = "Dies ist ein Fehlertext."
                    },

                    EditableTextState(TextFieldValue()).apply {
                        // Rejects input of 11 characters or more
                        onValueChange = {
                            if (it.text.length < 11) {
                                // Lengths 0 to 10 pass. With 10 characters typed, an 11th
                                // keystroke is dropped, the text stays at 10 characters and
                                // isError becomes true until a shorter value arrives.
                                value = it
                                isError = false
                            } else {
                                isError = true
                            }
                        }
                    },
                )
            }

            // Because of the leading space, a space is one of 53 possible picks, so the letter
            // button sometimes inserts a blank.
            val letters = " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            val digits = "0123456789"

            DemoPageFrame {
                // The tag joins the companion TAG and the route's location id with a double
                // underscore, for example "InputFieldGeneralDemo__" followed by the id, so each
                // route location gets its own container.
                LayerScope.DEFAULT.Container(tag = "${InputFieldDemoScreen2.TAG}__${ctx.location.id}") {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The index i feeds every id in the row, giving ids such as "inputField_2"
                        // and "btn_2_clear" that stay distinct across the six rows.
                        editableFields.forEachIndexed { i, editableState ->
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // A fixed field width keeps the button columns lined up across
                                // rows, whatever the text length.
                                val rowWidth = 301.dp

                                // isDisabled.value is read here during composition, so flipping
                                // the flag recomposes every row with the new state.
                                textFieldWithLabel(
                                    modifier = Modifier
                                        .width(rowWidth),
                                    id = "inputField_$i",
                                    editableState = editableState,
                                    isDisabled = isDisabled.value,
                                )

                                Spacer(Modifier.width(16.dp))

                                StyleCatalog.ButtonIcon(
                                    id = "btn_${i}_clear",
                                    icon = DrawableIds.clear,
                                    emphasized = true,
                                    title = null,
                                ) {
                                    // An empty TextFieldValue is assigned straight to value, not
                                    // through the field's onValueChange lambda.
                                    editableState.value = TextFieldValue()
                                }

                                Spacer(Modifier.width(16.dp))

                                StyleCatalog.ButtonIcon(
                                    id = "btn_${i}_add",
                                    icon = DrawableIds.add,
                                    title = null,
                                ) {
                                    // letters.random() picks a new character on each press. Where
                                    // it lands relative to the cursor is decided by insertChar.
                                    editableState.insertChar(letters.random())
                                }

                                Spacer(Modifier.width(16.dp))

                                StyleCatalog.ButtonIcon(
                                    id = "btn_${i}_add_d",
                                    icon = DrawableIds.add,
                                    title = null,
                                ) {
                                    // This follows the same pattern as the letter button but draws
                                    // one of the ten digits.
                                    editableState.insertChar(digits.random())
                                }

                                Spacer(Modifier.width(16.dp))

                                StyleCatalog.ButtonIcon(
                                    id = "btn_${i}_add_s",
                                    icon = DrawableIds.addText,
                                    title = null,
                                ) {
                                    // The five-character word goes in through a single insertText
                                    // call rather than one character per call.
                                    editableState.insertText("Hello")
                                }

                                Spacer(Modifier.width(16.dp))

                                StyleCatalog.ButtonIcon(
                                    id = "btn_${i}_remove_b",
                                    icon = DrawableIds.removeBefore,
                                    title = null,
                                ) {
                                    // Deletion and the cursor moves below are handed wholly to
                                    // EditableTextState, and this screen adds no checks at the
                                    // start or end of the text.
                                    editableState.deleteBackward()
                                }

                                Spacer(Modifier.width(16.dp))

                                StyleCatalog.ButtonIcon(
                                    id = "btn_${i}_remove_a",
                                    icon = DrawableIds.removeAfter,
                                    title = null,
                                ) {
                                    editableState.deleteForward()
                                }

                                Spacer(Modifier.width(16.dp))

                                StyleCatalog.ButtonIcon(
                                    id = "btn_${i}_start",
                                    icon = DrawableIds.start,
                                    title = null,
                                ) {
                                    editableState.moveCursorToStart()
                                }

                                Spacer(Modifier.width(16.dp))

                                StyleCatalog.ButtonIcon(
                                    id = "btn_${i}_left",
                                    icon = DrawableIds.left,
                                    title = null,
                                ) {
                                    editableState.moveCursorLeft()
                                }

                                Spacer(Modifier.width(16.dp))

                                StyleCatalog.ButtonIcon(
                                    id = "btn_${i}_right",
                                    icon = DrawableIds.right,
                                    title = null,
                                ) {
                                    editableState.moveCursorRight()
                                }

                                Spacer(Modifier.width(16.dp))

                                StyleCatalog.ButtonIcon(
                                    id = "btn_${i}_end",
                                    icon = DrawableIds.end,
                                    title = null,
                                ) {
                                    editableState.moveCursorToEnd()
                                }

                                // This button changes no field state. It only flips the shared
                                // flag, and it follows the end button without a spacer.
                                StyleCatalog.ButtonIcon(
                                    id = "btn_${i}_toggleDisable",
                                    icon = DrawableIds.toggle,
                                    title = null,
                                ) {
                                    isDisabled.value = !isDisabled.value
                                }
                            }
                            // This vertical gap separates one field's row from the next.
                            Spacer(Modifier.height(16.dp))
                        }
                    }
                }
            }
        }
    }
}
