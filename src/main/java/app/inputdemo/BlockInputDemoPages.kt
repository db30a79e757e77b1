package app.inputdemo

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.Alignment
import app.inputdemo.SizeModifiers
import androidx.compose.foundation.layout.Column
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
import app.inputdemo.SpacerCalls

interface BlockInputDemoPages {

    companion object BlockInputDemoContent {
        private val surfaceColor = Color.b.f()
        private val contentColor = Color.b.m()

        @Composable
        @Suppress("LocalVariableName")
        fun renderBlockInputDemo(ctx: RouteScope<MainRouterIntent, BlockInputDemo01Intent>) {
            // remember keeps one InputDemoState across recompositions; without it the log lines
            // and typed text would reset on every redraw.
            val state = remember { InputDemoState() }
            DemoPageFrame {
                // The tag joins TAG, "__" and the location id, giving "BlockInputDemo01__" plus
                // the id, so each location gets its own container tag.
                LayerScope.Container(
                    tag = BlockInputDemoContent.TAG + "__" + ctx.location.id,
                ) {
                    // The field and the keyboard below both read the handler's textFieldModel and
                    // focusedChar, so they stay on one shared text state.
                    TextFieldKeyboard(editableTextState = state.textFieldModel, state.focusedChar) { inputHandler ->
                        Modifier.a_5.let { modifier ->
                            Column(
                                verticalArrangement = Arrangement.a.h(),
                                horizontalAlignment = Alignment.a.k(),

                                ) {
                                val chipFactory = ChipFactory.Default
                                chipFactory.ItemView(
                                    panelModifier = SizeModifiers.p(modifier, Dp.o(1200 / 2f), Dp.o(84 / 2f)),
                                    itemId = "searchInputField01",
                                    editableTextState = inputHandler.textFieldModel,
                                )

                                SpacerCalls.a(
                                    SizeModifiers.l(
                                        modifier,
                                        Dp.o(32 / 2f)
                                    )
                                )

                                // Key lines read "action [c]", or "action " with a trailing space
                                // when the key has no character; onReady lines use surfaceColor
                                // instead of contentColor.
                                PanelKeyboard(
                                    id = "keyboard01",
                                    modifier = SizeModifiers.x(modifier, Dp.o(600 / 2f)),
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

                            // The log sits outside the Column and renders the same LogLines that
                            // the keyboard callbacks append to.
                            ConsoleLog.renderer(
                                modifier = SizeModifiers.u(
                                    modifier,
                                    Dp.o(500 / 2f), Dp.o(400 / 2f)
                                ).align(Alignment.a.c()),
                                lines = state.keyboardState
                            )
                        }
                    }
                }
            }
        }
    }
}
