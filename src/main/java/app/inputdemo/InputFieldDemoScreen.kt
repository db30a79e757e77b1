/*
 * Draws a demo page of six editable text fields, each in a row followed by icon buttons that clear
 * it, append a random letter, space or digit, insert "Hello", call its delete methods and move its
 * cursor. The six EditableTextState objects are built once and kept with remember. The row for
 * each index pairs one state with its InputField and its buttons, so every button edits the same
 * state the field shows. Two states install an onValueChange handler that passes input on to
 * setValue only when it fits their rule, and sets the focused flag either way.
 */
package app.inputdemo

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.badge.EditableTextState
import app.badge.InputField
import app.demo4.DemoPageFrame
import app.navigation.DrawableIds
import app.navigation.layer.ContainerLayer
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.InputFieldDemoIntent
import compose.router.RouteScope

/**
 * Has no members of its own; its companion InputFieldDemoContent holds the Content composable and
 * is the receiver of the TAG extension, so InputFieldDemoScreen.TAG resolves through it.
 */
interface InputFieldDemoScreen {
    companion object InputFieldDemoContent {
        /**
         * Draws the whole page for one route; ctx is used only for the location id that goes into
         * the container tag.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, InputFieldDemoIntent>) {
            // remember keeps this list across recompositions, so text in the fields survives
            // redraws; without it each recomposition would build six fresh states. The list order
            // fixes each field's index i used in the tags below. The second state starts as "Hello
            // world!" with TextRange(12, 12), a collapsed selection at index 12, which is the end
            // of that 12-character text.
            val fieldModels = remember {
                listOf(
                    EditableTextState(TextFieldValue()),
                    EditableTextState(
                        TextFieldValue("Hello world!", TextRange(12, 12))
                    ),
                    EditableTextState(TextFieldValue()).apply { setLabel("user@mail.example") },
                    EditableTextState(TextFieldValue()).apply { setMaxLength(DrawableIds.iconInput) },
                    EditableTextState(TextFieldValue()).apply {
                        // Accepts digits only
                        setOnValueChange { newValue ->
                            if (TextUtils.isDigitsOnly(newValue.text)) {
                                // Only input whose every character is a digit reaches setValue;
                                // for example "12" is stored, while "12a" leaves the previous
                                // value in place.
                                setValue(newValue)
                                // Accepted edits set the focused flag to false; the else branch
                                // below sets it to true.
                                setFocused(false)
                            } else {
                                setFocused(true)
                            }
                        }
                    },
                    EditableTextState(TextFieldValue()).apply {
                        // Accepts at most 10 characters
                        setOnValueChange { newValue ->
                            if (newValue.text.length < 11) {
                                // length < 11 admits up to 10 characters: a 10-character value is
                                // stored, while an 11th character leaves the stored text
                                // unchanged.
                                setValue(newValue)
                                setFocused(false)
                            } else {
                                // Same flag pattern as the digit field: true on rejection, false
                                // on acceptance.
                                setFocused(true)
                            }
                        }
                    },
                )
            }
            // The Container inside gets the tag InputFieldDemo__ followed by the route's location
            // id, so the tag changes with the route location.
            DemoPageFrame {
                Container(
                    ContainerLayer,
                    tag = "${InputFieldDemoScreen.TAG}__${ctx.getLocation().getId()}",
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // One row per state; i runs from 0 to 5 and goes into every tag in the
                        // row, such as inputField_3 and btn_3_clear, keeping tags distinct across
                        // rows.
                        fieldModels.forEachIndexed { i, state ->
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Fixed 301 by 42 dp field bound to this row's state, so edits
                                // made by the buttons appear here.
                                InputField(
                                    modifier = Modifier.size(301.dp, 42.dp),
                                    tag = "inputField_$i",
                                    state = state,
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                // Replaces the value with an empty TextFieldValue; this is the
                                // only button drawn with highlighted = true.
                                StyleCatalog.ButtonIcon(
                                    tag = "btn_${i}_clear",
                                    icon = DrawableIds.iconClear,
                                    highlighted = true,
                                    onClick = { state.setValue(TextFieldValue()) }
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                // Appends one character picked at random from 53 candidates: a
                                // space plus the 26 lower case and 26 upper case letters.
                                StyleCatalog.ButtonIcon(
                                    tag = "btn_${i}_add",
                                    icon = DrawableIds.iconAdd,
                                    onClick = {
                                        state.appendText(
                                            " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".random()
                                        )
                                    }
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                // Appends one random digit out of ten; it shares iconAdd with the
                                // letter button and differs only by its _add_d tag.
                                StyleCatalog.ButtonIcon(
                                    tag = "btn_${i}_add_d",
                                    icon = DrawableIds.iconAdd,
                                    onClick = {
                                        state.appendText(
                                            "0123456789".random()
                                        )
                                    }
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                // Inserts the fixed text Hello through insertText, unlike the two
                                // buttons above, which use appendText.
                                StyleCatalog.ButtonIcon(
                                    tag = "btn_${i}_add_s",
                                    icon = DrawableIds.iconAddText,
                                    onClick = {
                                        state.insertText("Hello")
                                    }
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                // This button and the next call the state's two delete methods,
                                // told apart by tags ending in _remove_b and _remove_a.
                                StyleCatalog.ButtonIcon(
                                    tag = "btn_${i}_remove_b",
                                    icon = DrawableIds.iconRemoveBefore,
                                    onClick = {
                                        state.deleteBackward()
                                    }
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                StyleCatalog.ButtonIcon(
                                    tag = "btn_${i}_remove_a",
                                    icon = DrawableIds.iconRemoveAfter,
                                    onClick = {
                                        state.deleteForward()
                                    }
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                // The last four buttons call the state's cursor methods: to the
                                // start, one step left, one step right and to the end.
                                StyleCatalog.ButtonIcon(
                                    tag = "btn_${i}_start",
                                    icon = DrawableIds.iconStart,
                                    onClick = {
                                        state.moveCursorToStart()
                                    }
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                StyleCatalog.ButtonIcon(
                                    tag = "btn_${i}_left",
                                    icon = DrawableIds.iconLeft,
                                    onClick = {
                                        state.moveCursorLeft()
                                    }
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                StyleCatalog.ButtonIcon(
                                    tag = "btn_${i}_right",
                                    icon = DrawableIds.iconRight,
                                    onClick = {
                                        state.moveCursorRight()
                                    }
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                StyleCatalog.ButtonIcon(
                                    tag = "btn_${i}_end",
                                    icon = DrawableIds.iconEnd,
                                    onClick = {
                                        state.moveCursorToEnd()
                                    }
                                )
                            }
                            // Vertical 16 dp gap after every row, including the last; inside a row
                            // the items are separated by 16 dp horizontal spacers.
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                }
            }
        }
    }
}
