/*
 * Renders the block-input demo page: a text field, an on-screen panel keyboard and a log console,
 * all driven by one remembered DemoState. TextFieldKeyboard links the keyboard to the text field
 * through its input handler, which supplies the shared text model, the focused character and the
 * case callback. Keyboard events and the ready signal are written as colored lines into the
 * state's log controller, and the console displays them.
 */
package app.inputdemo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.badge.SimpleEditableText
import app.badge.TextFields
import app.container.Containers
import app.demo4.DemoPageFrame
import app.keyboard.TextFieldKeyboard
import app.keyboard2.PanelKeyboard
import app.lane.ConsoleLog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.BlockInputDemo04Intent

internal interface BlockInputDemoScreen {

    companion object {

        /**
         * Green, used for the onReady log line.
         */
        private val contentColor: Color = Color.run {
            Green
        }

        /**
         * Yellow, used for each hashtag-key log line.
         */
        private val containerColor: Color = Color.run {
            Yellow
        }

        /**
         * Called as BlockInputDemoScreen(ctx); the route scope supplies the intent whose id keeps
         * the container id distinct per intent.
         */
        @Composable
        operator fun invoke(ctx: RouteScope<MainRouterIntent, BlockInputDemo04Intent>) {

            // remember keeps one DemoState across recompositions, so typed text and log lines are
            // not reset on each redraw.
            val state = remember {
                DemoState()
            }

            DemoPageFrame {
                // The id joins TAG and the intent id with two underscores, so an intent id of 7
                // yields TAG followed by "__7".
                Containers.Container(
                    id = "${TAG}__${ctx.intent.id}",
                ) {

                    TextFieldKeyboard(
                        textFieldModel = state.textFieldModel,
                        defaultChar = state.injectedCharacter,
                    ) { inputHandler ->
                        Column {

                            // Sizes are design pixels halved: 1200 by 84 becomes 600 by 42 dp. The
                            // field edits the handler's text model, the same model the keyboard
                            // writes to.
                            TextFields.SimpleEditableText(
                                modifier = Modifier
                                    .requiredSize(
                                        1200.dp / 2,
                                        84.dp / 2,
                                    ),
                                title = "searchInputField01",
                                defaultState = inputHandler.textFieldModel,
                            )

                            Spacer(Modifier.requiredHeight(32.dp / 2))

                            // Width is 600 / 2 = 300 dp, half the text field's width; the spacer
                            // above it is 32 / 2 = 16 dp.
                            PanelKeyboard(
                                title = "keyboard01",
                                modifier = Modifier.width(600.dp / 2),
                                keyboardLayouts = state.keyboardLayouts,
                                focusedChar = inputHandler.focusedChar,
                                textFieldModel = inputHandler.textFieldModel,
                                onHashtagKey = { key ->
                                    val action = key.action
                                    val chars = key.character
                                    val string = chars?.let { "[$it]" } ?: ""
                                    val msg = "$action $string"
                                    state.controller.addLine(msg, containerColor)
                                },
                                isAutoSwitchBackFromSymbols = true,
                                onReady = {
                                    state.controller.addLine("onReady", contentColor)
                                },
                                onCaseChanged = inputHandler.onCaseChanged,
                            )

                        }

                        // The console sits outside the column, aligned to the bottom-end corner at
                        // 250 by 200 dp, and shows the lines added to the same controller.
                        ConsoleLog.renderer.Content(
                            modifier = Modifier
                                .size(
                                    500.dp / 2,
                                    400.dp / 2,
                                ).align(Alignment.BottomEnd),
                            controller = state.controller
                        )
                    }
                }
            }
        }
    }
}
