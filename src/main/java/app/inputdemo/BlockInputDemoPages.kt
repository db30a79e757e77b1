/*
 * Renders the BlockInput demo page: a keyboard-backed text field, an item view bound to its text,
 * an on-screen panel keyboard and a console log of key events. One remembered InputDemoState
 * supplies the text model, focused character, keyboard layout and log lines. TextFieldKeyboard
 * passes an input handler down, and both the item view and the panel keyboard bind to that
 * handler's text model, so typing edits the text the item view shows. Keyboard callbacks append
 * colored lines to the state's log, which ConsoleLog.renderer draws in the bottom-end corner.
 */
package app.inputdemo

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.badge.ChipFactory
import app.badge.ItemView
import app.demo4.DemoPageFrame
import app.keyboard.TextFieldKeyboard
import app.keyboard2.PanelKeyboard
import app.lane.ConsoleLog
import app.navigation.layer.LayerScope
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.BlockInputDemo01Intent

interface BlockInputDemoPages {

    companion object BlockInputDemoContent {
        /**
         * Marks the onReady log line; contentColor marks each typed-key line.
         */
        private val surfaceColor = Color.Green
        private val contentColor = Color.Yellow

        @Composable
        @Suppress("LocalVariableName")
        fun renderBlockInputDemo(ctx: RouteScope<MainRouterIntent, BlockInputDemo01Intent>) {
            // remember keeps one InputDemoState across recompositions; without it the text and the
            // log would reset every time the page recomposes.
            val state = remember { InputDemoState() }
            DemoPageFrame {
                // The tag joins TAG, a double underscore and the route location id, giving
                // "BlockInputDemo01__" followed by the id, so locations with different ids get
                // different container tags.
                LayerScope.Container(
                    tag = BlockInputDemoContent.TAG + "__" + ctx.location.id,
                ) {
                    TextFieldKeyboard(editableTextState = state.textFieldModel, state.focusedChar) { inputHandler ->
                        Modifier.let { modifier ->
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,

                                ) {
                                val chipFactory = ChipFactory.Default
                                // Sizes are written as pixel values halved: 1200/2 and 84/2 give a
                                // field of 600 by 42 dp.
                                chipFactory.ItemView(
                                    panelModifier = modifier.requiredSize(Dp(1200 / 2f), Dp(84 / 2f)),
                                    itemId = "searchInputField01",
                                    editableTextState = inputHandler.textFieldModel,
                                )

                                // 32/2 gives a 16 dp gap between the field and the keyboard.
                                Spacer(
                                    modifier.requiredHeight(
                                        Dp(32 / 2f)
                                    )
                                )

                                // Each typed key logs its action followed by the character in
                                // brackets, for example "[a]", or only the action when the key has
                                // no character. At 600/2 the keyboard is 300 dp wide.
                                PanelKeyboard(
                                    id = "keyboard01",
                                    modifier = modifier.width(Dp(600 / 2f)),
                                    keyboardLayouts = state.getKeyboardLayouts(),
                                    focusedChar = inputHandler.focusedChar,
                                    editableTextState = inputHandler.textFieldModel,
                                    onKeyTyped = { key ->
                                        val action = key.action
                                        val char = key.character?.let { "[$it]" } ?: ""
                                        state.keyboardState.addLine("$action $char", contentColor)
                                    },
                                    visible = true,
                                    onReady = { state.keyboardState.addLine("onReady", surfaceColor) },
                                    onCaseChanged = inputHandler.onCaseChanged,
                                )
                            }

                            // Placed after the Column in the same scope and aligned to the bottom
                            // end; 500/2 by 400/2 makes it 250 by 200 dp.
                            ConsoleLog.renderer(
                                modifier = modifier.size(
                                    Dp(500 / 2f), Dp(400 / 2f)
                                ).align(Alignment.BottomEnd),
                                lines = state.keyboardState
                            )
                        }
                    }
                }
            }
        }
    }
}
