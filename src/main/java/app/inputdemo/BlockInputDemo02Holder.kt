/*
 * Builds a demo screen that pairs an editable text field with an on-screen panel keyboard and logs
 * keyboard events to an on-screen console. Content remembers one BlockInputDemo02State across
 * recompositions and hands its text model and injected character to TextFieldKeyboard. Inside the
 * handler block, the field and the keyboard both use handler.textFieldModel, so key presses edit
 * the text the field shows. Key clicks and the ready callback append lines to state.keyboardState,
 * which ConsoleLog.renderer draws.
 */
package app.inputdemo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.badge.EditableTextField
import app.demo4.DemoPageFrame
import app.keyboard.TextFieldKeyboard
import app.keyboard2.PanelKeyboard
import app.lane.ConsoleLog
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.BlockInputDemo02Intent
import graphics.BackgroundStyle
import layout.SpacerCompose

interface BlockInputDemo02Holder {

    /**
     * The named companion is the receiver for the tag() extension in BlockInputDemo02Tag.kt.
     */
    companion object BlockInputDemo02Screen {

        // log line colours for the ready callback and for key clicks
        private val readyColor = BackgroundStyle.Companion.accent()
        /**
         * Both colours are read once when the companion is initialised, so every log line of one
         * kind uses the same colour.
         */
        private val keyClickColor = BackgroundStyle.Companion.highlight()

        /**
         * The state comes from remember, so it lives as long as this composition. Layout, global
         * actions and logged lines survive recomposition but are rebuilt when the screen leaves
         * and re-enters composition.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, BlockInputDemo02Intent>) {
            // holder state
            val state = remember { BlockInputDemo02State() }

            // layout
            DemoPageFrame {
                // The container tag joins the screen tag and the route name with a double
                // underscore, for example "BlockInputDemo02__" followed by the current route's
                // name.
                LayerScope.Container(tag = tag() + "__" + ctx.location.routeName()) {

                    // A key click logs its action, followed by the character in brackets when the
                    // key has one. A key with character 'a' logs "<action> [a]", while a key with
                    // no character logs the action and a trailing space.
                    TextFieldKeyboard(
                        inputModel = state.textFieldModel,
                        initialChar = state.injectedCharacter
                    ) { handler ->
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

                            // text field
                            EditableTextField(
                                modifier = Modifier.size(width = 300.dp, height = 42.dp),
                                tag = "textField01",
                                state = handler.textFieldModel
                            )
                            // space
                            SpacerCompose(Modifier.height(16.dp))
                            // keyboard
                            PanelKeyboard(
                                tag = "keyboard01",
                                modifier = Modifier.width(300.dp),
                                // properties
                                keyboardLayout = state.keyboardLayout,
                                focusedChar = handler.focusedChar,
                                model = handler.textFieldModel,
                                // events
                                onKeyClick = { key ->
                                    // key-click callback
                                    val txt = key.character?.let { "[$it]" } ?: ""
                                    state.keyboardState.addLine(message = "${(key.action)} $txt", color = keyClickColor)
                                },
                                onGlobalAction = state.globalActions,
                                enabled = true,
                                onCaseChanged = handler.onCaseChanged,
                                onReady = {
                                    state.keyboardState.addLine(message = "onReady", color = readyColor)
                                }
                            )
                        }

                        // system-console, browsing keyboard actions & event-callbacks here
                        ConsoleLog.renderer(Modifier.size(250.dp, 200.dp).align(Alignment.Center), state = state.keyboardState)
                    }
                }
            }
        }
    }
}
