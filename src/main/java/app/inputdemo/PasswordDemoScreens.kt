/*
 * Builds a Compose demo page that drives editable text states through icon buttons that insert
 * text, delete it and move the cursor. A companion object holds the list of four password-style
 * states, so that its private mismatch check can read them from inside the change handlers created
 * in Content. Content remembers those states and two PIN states, and on every composition stores
 * the remembered list in the companion field. It then lays out one row per state: a field, an echo
 * of its text and a strip of icon buttons. A shared disable flag, which any password row can flip,
 * is passed to every password field.
 */
package app.inputdemo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.badge.EditableTextState
import app.badge.SearchBarField
import badge.defaultInputField
import badge.textFieldWithDefaults
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.SecureInputFieldsGeneralDemoIntent
import app.demo4.DemoPageFrame
import icons.Symbols
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import compose.router.RouteScope

/**
 * Acts only as a namespace. The composable and its state live in the named companion object, so
 * Content can be reached through PasswordDemoScreens or PasswordDemoScreen.
 */
interface PasswordDemoScreens {
    companion object PasswordDemoScreen {
        /**
         * Indices are fixed by insertion order in Content: 0 is a plain field, 1 the password, 2
         * the repetition and 3 a length-limited field. toggleValidity reads 1 and 2, so it must
         * not run before Content has replaced this initially empty list.
         */
        private var mutableStates = ArrayList<EditableTextState>()

        // Marks both password fields when the repetition does not match the password
        private fun toggleValidity() {
            // The handlers assign the new value before calling this, so the comparison already
            // includes the keystroke just typed.
            val password = mutableStates!![1].value.text
            val repetition = mutableStates!![2].value.text
            // The focused flag serves as the marker. Example: password "ab" and repetition "a"
            // give mismatch true, and both fields get focused = true. Typing the final "b" into
            // the repetition sets both back to false. Two empty fields compare equal, so the
            // starting state is unmarked.
            val mismatch = password != repetition
            if (mismatch) {
                mutableStates!![1].focused = true
                mutableStates!![2].focused = true
            } else {
                mutableStates!![1].focused = false
                mutableStates!![2].focused = false
            }
        }

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, SecureInputFieldsGeneralDemoIntent>) {
            // Remembered across recompositions. The last button of any password row flips it, and
            // every password field reads it.
            val forceDisabled = remember { mutableStateOf(false) }

            // remember hands back the same list instance on each recomposition, so the companion
            // field keeps pointing at the states the handlers mutate. This assignment runs before
            // any field is laid out, so it is in place before a field can fire onValueChange.
            this@PasswordDemoScreen.mutableStates = remember {
                ArrayList<EditableTextState>().apply {
                    add(EditableTextState(TextFieldValue()))
                    // Stores the new value first, then re-runs the mismatch check against the
                    // repetition.
                    add(EditableTextState(TextFieldValue()).apply {
                        this.label = "Passwort"
                        onValueChange = {
                            value = it
                            toggleValidity()
                        }
                    })
                    // Uses the same handler as the password field, so an edit on either side
                    // updates both markers. The placeholder is set once here, and toggleValidity
                    // never changes it.
                    add(EditableTextState(TextFieldValue()).apply {
                        this.label = "Passwort wiederholen"
                        onValueChange = {
                            value = it
                            toggleValidity()
                        }
                        this.placeholder = "Wiederholung stimmt nicht überein."
                    })
                    // Accepts an edit only while the result has at most 10 characters. Example:
                    // with 10 characters present, an 11th keystroke leaves value unchanged and
                    // sets focused to true. The next accepted edit sets it back to false.
                    add(EditableTextState(TextFieldValue()).apply {
                        onValueChange = {
                            if (it.text.length < 11) {
                                value = it
                                focused = false
                            } else {
                                this.focused = true
                            }
                        }
                    })
                }
            }

            // These states stay local to Content rather than in the companion, because nothing
            // outside this method reads them. The second one accepts at most 4 characters, so a
            // fifth keystroke is refused and sets focused.
            val pinStates = remember {
                listOf(
                    EditableTextState(TextFieldValue()),
                    EditableTextState(TextFieldValue()).apply {
                        onValueChange = {
                            if (it.text.length < 5) {
                                value = it
                                focused = false
                            } else {
                                focused = true
                            }
                        }
                    }
                )
            }

            // Character pools for the random-insert buttons. LETTERS begins with a space, so a
            // letter insert can also add a space.
            val LETTERS = " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            val DIGITS = "0123456789"
            // Base sizes, each divided by divisor wherever it is used. With divisor 2, a field is
            // 301 by 42 dp and each gap is 16 dp.
            val w = 602.dp
            val cellHeight = 84.dp
            val gap = 32.dp

            val divisor = 2f

            DemoPageFrame {
                // The container key joins the screen tag and the current route location id with
                // two underscores.
                LayerScope.Container(
                    SecureInputDemoTag.tag(PasswordDemoScreen) + "__" + ctx.location.id
                ) {
                    Column {
                        // Rows follow index order, so the tags passwordInputField_0 to _3 match
                        // the indices that toggleValidity uses.
                        mutableStates.forEachIndexed { idx, me ->
                            Row {
                                Column {
                                    // Every password field takes the shared flag, so a single
                                    // toggle disables or enables all four password fields
                                    // together.
                                    textFieldWithDefaults(
                                        modifier = Modifier.size(
                                            w / divisor,
                                            cellHeight / divisor
                                        ),
                                        tag = "passwordInputField_${idx}",
                                        state = me,
                                        textDisabled = forceDisabled.value
                                    )
                                    // Echoes the state's raw text under the field, so accepted and
                                    // refused edits can be seen directly.
                                    StringText(
                                        me.value.text,
                                        modifier = Modifier.padding(start = 24.dp / divisor)
                                    )
                                }
                                Spacer(modifier = Modifier.width(gap / divisor))

                                // Assigns an empty TextFieldValue, which also puts the selection
                                // at 0. This is a direct assignment to value, not a call to
                                // onValueChange.
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_${idx}_clear",
                                    symbol = Symbols.DOLLAR,
                                    disabled = true,
                                    onClick = {
                                        me.value = TextFieldValue()
                                    }
                                )
                                Spacer(modifier = Modifier.width(gap / divisor))
                                // Inserts one random character from LETTERS through the state's
                                // own insert method. The next button does the same with DIGITS.
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_${idx}_add",
                                    symbol = Symbols.PLUS,
                                    onClick = {
                                        me.insertChar(LETTERS.random())
                                    }
                                )
                                Spacer(modifier = Modifier.width(gap / divisor))
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_${idx}_add_d",
                                    symbol = Symbols.PLUS,
                                    onClick = {
                                        me.insertChar(DIGITS.random())
                                    }
                                )
                                Spacer(modifier = Modifier.width(gap / divisor))
                                // Inserts the fixed word at the cursor as a single text insert.
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_${idx}_add_s",
                                    symbol = Symbols.SPACER,
                                    onClick = {
                                        me.insertText("Hello")
                                    }
                                )
                                Spacer(modifier = Modifier.width(gap / divisor))
                                // Deletes one character before the cursor. The next button deletes
                                // one after it. Both act only on this row's state.
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_${idx}_remove_b",
                                    symbol = Symbols.ATTENTION,
                                    onClick = {
                                        me.deleteBackward()
                                    }
                                )
                                Spacer(modifier = Modifier.width(gap / divisor))
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_${idx}_remove_a",
                                    symbol = Symbols.LECT,
                                    onClick = {
                                        me.deleteForward()
                                    }
                                )
                                Spacer(modifier = Modifier.width(gap / divisor))
                                // The following four buttons move this row's cursor to the start,
                                // one step left, one step right and to the end.
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_${idx}_start",
                                    symbol = Symbols.OPEN,
                                    onClick = {
                                        me.moveCursorToStart()
                                    }
                                )
                                Spacer(modifier = Modifier.width(gap / divisor))
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_${idx}_left",
                                    symbol = Symbols.MAILBOX,
                                    onClick = {
                                        me.moveCursorLeft()
                                    }
                                )
                                Spacer(modifier = Modifier.width(gap / divisor))
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_${idx}_right",
                                    symbol = Symbols.TEAM,
                                    onClick = {
                                        me.moveCursorRight()
                                    }
                                )
                                Spacer(modifier = Modifier.width(gap / divisor))
                                StyleCatalog.ButtonIcon(
                                    tag = "password_btn_${idx}_end",
                                    symbol = Symbols.OPENEID,
                                    onClick = {
                                        me.moveCursorToEnd()
                                    }
                                )

                                // Each row gets its own tag, but every row flips the same flag, so
                                // any one of them affects all the password fields.
                                StyleCatalog.ButtonIcon(
                                    tag = "btn_${idx}_toggleDisable",
                                    symbol = Symbols.Lupe,
                                    onClick = {
                                        forceDisabled.value = !forceDisabled.value
                                    }
                                )
                            }
                            // Vertical gap of 16 dp between rows, from gap divided by divisor.
                            Spacer(modifier = Modifier.height(gap / divisor))
                        }

                        // PIN rows reuse the same layout with the search-bar style field and a
                        // smaller set of buttons. They do not receive the disable flag.
                        pinStates.forEachIndexed { idx, me ->
                            Row {
                                Column {
                                    SearchBarField.defaultInputField(
                                        modifier = Modifier.size(
                                            w / divisor,
                                            cellHeight / divisor
                                        ),
                                        tag = "pinInputField_${idx}",
                                        state = me
                                    )
                                    StringText(
                                        me.value.text,
                                        modifier = Modifier.padding(start = 24.dp / divisor)
                                    )
                                }
                                Spacer(modifier = Modifier.width(gap / divisor))
                                // The same clear as in the password rows: a direct assignment of
                                // an empty value.
                                StyleCatalog.ButtonIcon(
                                    tag = "pin_btn_${idx}_clear",
                                    symbol = Symbols.DOLLAR,
                                    disabled = true,
                                    onClick = {
                                        me.value = TextFieldValue()
                                    }
                                )
                                Spacer(modifier = Modifier.width(gap / divisor))
                                // Inserts only digits, matching the PIN purpose. On the second
                                // state, a fifth character goes through the state's insert method,
                                // not through the length check in onValueChange.
                                StyleCatalog.ButtonIcon(
                                    tag = "pin_btn_${idx}_add_d",
                                    symbol = Symbols.PLUS,
                                    onClick = {
                                        me.insertChar(DIGITS.random())
                                    }
                                )
                                Spacer(modifier = Modifier.width(gap / divisor))
                                // Deletes one character before the cursor in this PIN state.
                                StyleCatalog.ButtonIcon(
                                    tag = "pin_btn_${idx}_remove_b",
                                    symbol = Symbols.ATTENTION,
                                    onClick = {
                                        me.deleteBackward()
                                    }
                                )
                            }
                            // The same 16 dp vertical gap as between the password rows.
                            Spacer(modifier = Modifier.height(gap / divisor))
                        }
                    }
                }
            }

        }
    }

}
