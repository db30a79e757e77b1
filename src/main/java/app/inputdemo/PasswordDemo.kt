/*
 * Builds a demo screen with four password fields and two PIN fields. Each row pairs a field and a
 * plain-text echo of its contents with buttons that edit the field through EditableTextState
 * methods. The four password states live in a companion-object list so the match check can reach
 * the second and third by index; their change callbacks store the new value and then rerun that
 * check. Two fields refuse input past a length limit by keeping the old value and setting focused
 * to true. The lists are remembered first, then laid out row by row inside DemoPageFrame and a
 * tagged Layer.Container.
 */
package app.inputdemo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.badge.ChipFactory
import app.badge.EditableTextState
import badge.PasswordInputField
import badge.TextInputField
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.SecureInputFieldsDemoIntent
import app.demo4.DemoPageFrame
import app.lane.TextComposables.StringText
import layer.Layer
import app.navigation.DrawableIds
import compose.router.RouteScope

/**
 * Acts only as a namespace: the interface declares no members of its own, and everything lives in
 * its companion object.
 */
interface PasswordDemo {

    companion object {

        /**
         * Holds the list that PasswordDemoPage last assigned from remember. updateValidity reads
         * it by index, so the order of the four adds below decides which states are compared. It
         * starts empty, so updateValidity must not run before the page has composed.
         */
        private var fields = ArrayList<EditableTextState>()

        // Flags both password fields while their contents differ.
        private fun updateValidity() {
            // Compares only the text, not selection or composition, so equal strings with
            // different cursor positions count as matching. Example: "abc" against "abd" gives
            // false, so both fields get focused = true; two empty fields give true and both get
            // false.
            val passwordMatching = fields[1].value.text == fields[2].value.text
            fields[1].focused = passwordMatching.not()
            fields[2].focused = passwordMatching.not()
        }

        /**
         * Remembers the state lists once per entry into composition, then renders one row per
         * state. ctx is used only for ctx.location.id in the container tag.
         */
        @Composable
        fun PasswordDemoPage(ctx: RouteScope<MainRouterIntent, SecureInputFieldsDemoIntent>) {

            // remember returns the same list on every recomposition, so this assignment stores the
            // same object again each time and typed text survives recomposition.
            fields = remember {
                // Index 0 keeps EditableTextState's own change handling, indexes 1 and 2 are the
                // pair compared by updateValidity, and index 3 is length-limited.
                ArrayList<EditableTextState>().also { list ->
                    list.add(
                        EditableTextState(TextFieldValue())
                    )
                    EditableTextState(TextFieldValue()).also {
                        it.label = "Passwort"
                        // Stores the value before calling updateValidity so the comparison sees
                        // this field's new text.
                        it.onValueChange = { tfv ->
                            it.value = tfv
                            updateValidity()
                        }
                        list.add(it)
                    }
                    EditableTextState(TextFieldValue()).also {
                        it.label = "Passwort wiederholen"
                        // Mirrors index 1, so editing either field reruns the same comparison and
                        // the flag on both follows the latest edit.
                        it.onValueChange = { tfv ->
                            it.value = tfv
                            updateValidity()
                        }
                        list.add(it)
                    }
                    EditableTextState(TextFieldValue()).also {
                        // Accepts at most 10 characters; longer input only flags the field.
                        it.onValueChange = { tfv ->
                            if (tfv.text.length < 11) {
                                // Example: a 10-character value passes because 10 < 11 and is
                                // stored; an eleventh character gives length 11, so this branch is
                                // skipped and the shown text stays at 10 characters.
                                it.value = tfv
                                // Clears the flag left by an earlier refused edit as soon as an
                                // accepted value arrives.
                                it.focused = false
                            } else {
                                it.focused = true
                            }
                        }
                        list.add(it)
                    }
                }
            }

            // Kept local, unlike fields, as a read-only list. Index 0 keeps default change
            // handling and index 1 is limited to four characters.
            val pins = remember {
                listOf(
                    EditableTextState(TextFieldValue()),
                    EditableTextState(TextFieldValue()).also {
                        // Accepts at most 4 characters; longer input only flags the field.
                        it.onValueChange = { tfv ->
                            if (tfv.text.length < 5) {
                                // Example: "1234" has length 4 < 5 and is stored; a fifth digit
                                // makes length 5, so the old value stays and focused becomes true.
                                it.value = tfv
                                it.focused = false
                            } else {
                                it.focused = true
                            }
                        }
                    },
                )
            }

            // Pool for the random-letter button: a leading space plus 26 lowercase and 26
            // uppercase letters, 53 characters in all. random() gives each an equal chance.
            val letters = " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            // Pool for the digit buttons in both the password rows and the PIN rows.
            val digits = "0123456789"

            DemoPageFrame {
                // Joins the demo tag, "__" and the route location id, so each route location gets
                // a distinct container tag.
                Layer.Container(tag = PasswordDemo.secureInputFieldsDemoTag().plus("__").plus(
                    ctx.location.id
                )) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // One row per password state. n is the list index, so tags such as
                        // "passwordInputField_2" and "password_btn_2_clear" identify the row.
                        fields.forEachIndexed { n, f ->
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    // The size works out to 301.dp by 42.dp. The halved literals
                                    // recur in every spacing below, for example 32.dp / 2 = 16.dp
                                    // and 24.dp / 2 = 12.dp.
                                    PasswordInputField(
                                        tag = "passwordInputField_".plus(n),
                                        modifier = Modifier.size(602.dp / 2, 84.dp / 2),
                                        state = f
                                    )
                                    // Echoes the field's current text as plain characters under
                                    // the field, so the effect of each button is visible.
                                    StringText(
                                        text = f.value.text,
                                        modifier = Modifier.padding(start = 24.dp / 2),
                                    )
                                }
                                Spacer(modifier = Modifier.width(32.dp / 2))

                                // Replaces the whole value with an empty TextFieldValue, dropping
                                // text and selection together. The clear buttons are the only ones
                                // that pass size = true.
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_".plus(n).plus("_clear"),
                                    icon = DrawableIds.clearIcon,
                                    size = true,
                                    onClick = {
                                        f.value = TextFieldValue()
                                    }
                                )
                                Spacer(modifier = Modifier.width(32.dp / 2))
                                // Inserts one random character from letters through the state's
                                // own method, so where it lands depends on the state's cursor
                                // handling.
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_".plus(n).plus("_add"),
                                    icon = DrawableIds.addIcon,
                                    onClick = {
                                        f.insertChar(letters.random())
                                    }
                                )
                                Spacer(modifier = Modifier.width(32.dp / 2))
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_".plus(n).plus("_add_d"),
                                    icon = DrawableIds.addIcon,
                                    onClick = {
                                        f.insertChar(digits.random())
                                    }
                                )
                                Spacer(modifier = Modifier.width(32.dp / 2))
                                // Inserts the fixed string "Hello" in a single call rather than
                                // character by character.
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_".plus(n).plus("_add_s"),
                                    icon = DrawableIds.addSecureIcon,
                                    onClick = {
                                        f.insertText("Hello")
                                    }
                                )
                                Spacer(modifier = Modifier.width(32.dp / 2))
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_".plus(n).plus("_remove_b"),
                                    icon = DrawableIds.removeBackIcon,
                                    onClick = {
                                        f.deleteBackward()
                                    }
                                )
                                Spacer(modifier = Modifier.width(32.dp / 2))
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_".plus(n).plus("_remove_a"),
                                    icon = DrawableIds.removeForwardIcon,
                                    onClick = {
                                        f.deleteForward()
                                    }
                                )
                                Spacer(modifier = Modifier.width(32.dp / 2))
                                // The four cursor buttons only move the cursor, so the text echo
                                // under the field stays the same when they are used.
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_".plus(n).plus("_start"),
                                    icon = DrawableIds.startIcon,
                                    onClick = {
                                        f.moveCursorToStart()
                                    }
                                )
                                Spacer(modifier = Modifier.width(32.dp / 2))
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_".plus(n).plus("_left"),
                                    icon = DrawableIds.leftIcon,
                                    onClick = {
                                        f.moveCursorLeft()
                                    }
                                )
                                Spacer(modifier = Modifier.width(32.dp / 2))
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_".plus(n).plus("_right"),
                                    icon = DrawableIds.rightIcon,
                                    onClick = {
                                        f.moveCursorRight()
                                    }
                                )
                                Spacer(modifier = Modifier.width(32.dp / 2))
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_".plus(n).plus("_end"),
                                    icon = DrawableIds.endIcon,
                                    onClick = {
                                        f.moveCursorToEnd()
                                    }
                                )
                            }
                            Spacer(modifier = Modifier.height(32.dp / 2))
                        }
                        // PIN rows offer a smaller set of buttons: clear, add digit and delete
                        // backward, with tags such as "pin_btn_1_add_d".
                        pins.forEachIndexed { n, f ->
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    // Uses ChipFactory's plain TextInputField instead of
                                    // PasswordInputField, at the same 301.dp by 42.dp size.
                                    ChipFactory.TextInputField(
                                        tag = "pinInputField_".plus(n),
                                        modifier = Modifier.size(602.dp / 2, 84.dp / 2),
                                        state = f
                                    )
                                    StringText(
                                        text = f.value.text,
                                        modifier = Modifier.padding(start = 24.dp / 2),
                                    )
                                }
                                Spacer(modifier = Modifier.width(32.dp / 2))

                                StyleCatalog.ButtonIcon(
                                    tag = "pin_btn_".plus(n).plus("_clear"),
                                    icon = DrawableIds.clearIcon,
                                    size = true,
                                    onClick = {
                                        f.value = TextFieldValue()
                                    }
                                )
                                Spacer(modifier = Modifier.width(32.dp / 2))
                                // Only digits are offered here, so these buttons never add letters
                                // to a PIN.
                                StyleCatalog.ButtonIcon(
                                    tag = "pin_btn_".plus(n).plus("_add_d"),
                                    icon = DrawableIds.addIcon,
                                    onClick = {
                                        f.insertChar(digits.random())
                                    }
                                )
                                Spacer(modifier = Modifier.width(32.dp / 2))
                                StyleCatalog.ButtonIcon(
                                    tag = "pin_btn_".plus(n).plus("_remove_b"),
                                    icon = DrawableIds.removeBackIcon,
                                    onClick = {
                                        f.deleteBackward()
                                    }
                                )
                            }
                            // A 16.dp gap separates each PIN row from the next, as with the
                            // password rows.
                            Spacer(modifier = Modifier.height(32.dp / 2))
                        }
                    }
                }
            }
        }

    }
}
