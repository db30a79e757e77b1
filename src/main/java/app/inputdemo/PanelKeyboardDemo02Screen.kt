/*
 * Shows three PanelKeyboard instances with standard, password and email layouts stacked in a
 * column, with a console log placed at the container's bottom center. A MultiTapKeypad feeds its
 * character into whichever keyboard was last selected. Each keyboard's onSelect stores its number
 * in the shared state, the keypad callback writes into the matching input field, and that field
 * comes back as the keyboard's character on the next composition. Every keyboard writes its
 * actions and its ready event into the same log, prefixed with its two-digit number.
 */
package app.inputdemo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.badge.EditableTextState
import app.demo4.DemoPageFrame
import app.keyboard.MultiTapKeypad
import app.keyboard2.PanelKeyboard
import app.lane.ConsoleLog
import app.navigation.layer.Demolayer
import style.BackgroundStyle
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import de.meldalio.app.dev.uidesign.input.PanelKeyboardDemo02Intent

/*
 * Demonstration screen. Should encapsulate all demo / test code.
 */
interface PanelKeyboardDemo02Screen {

    /*
     * Content of the demo and the colors of its log lines.
     */
    companion object PanelKeyboardDemo02Content {
        /**
         * Color of each keyboard's action lines, read once when the companion object is
         * initialized.
         */
        val secondaryColor: Long = BackgroundStyle.secondary()
        /**
         * Color of each keyboard's onReady line.
         */
        val primaryColor: Long = BackgroundStyle.primary()

        @Composable
        fun content(
            ctx: RouteScope<MainRouterIntent, PanelKeyboardDemo02Intent>
        ) = with(ctx) {
            // remember keeps one state object across recompositions, so the selection, the three
            // inputs and the log persist. Without it every recomposition would reset the selection
            // to 0 and empty the log.
            val state = remember { PanelKeyboardDemo02State() }

            DemoPageFrame {
                // Combines the demo tag with the route location id, giving "PanelKeyboardDemo02__"
                // followed by the id.
                Container(Demolayer.Default, tag() + "__" + location.id) {

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The keypad's input goes to the selected keyboard.
                        MultiTapKeypad { input, action ->

                            when (state.selectedKeyboard) {
                                // While selectedKeyboard is still 0, before any keyboard has
                                // reported onSelect, no branch matches and the keypad input is
                                // dropped. The action argument is not used here.
                                1 -> state.firstInput = input
                                2 -> state.secondInput = input
                                3 -> state.thirdInput = input
                            }
                        }

                        // First keyboard, 1000 / 2 = 500 dp wide, standard layout, and the only
                        // one with autoFocus. A null firstInput is passed as a space. Its action
                        // lines read "01: <action> [x]" when the event carries a character and end
                        // after the action otherwise.
                        PanelKeyboard(
                            id = "keyboard01",
                            modifier = Modifier.width(1000.dp / 2f),
                            layouts = KeyboardLayouts.STANDARD,
                            state = EditableTextState(),
                            autoFocus = true,
                            character = state.firstInput ?: ' ',
                            onAction = {
                                val c = it.character?.let { "[$it]" } ?: ""
                                state.logger.addLine("01: ${it.action} $c", secondaryColor)
                            },
                            onReady = {
                                state.logger.addLine("01: onReady", primaryColor)
                            },
                            onSelect = { state.selectedKeyboard = 1 }
                        )

                        // 144 / 2 = 72 dp gap between the first and second keyboard.
                        Spacer(
                            Modifier.height(144.dp / 2f)
                        )

                        // Second keyboard fills the width and uses the password layout. Once it is
                        // selected, keypad input lands in secondInput.
                        PanelKeyboard(
                            id = "keyboard02",
                            modifier = Modifier.fillMaxWidth(),
                            layouts = KeyboardLayouts.PASSWORD,
                            state = EditableTextState(),
                            character = state.secondInput ?: ' ',
                            onAction = {
                                val c = it.character?.let { "[$it]" } ?: ""
                                state.logger.addLine("02: ${it.action} $c", secondaryColor)
                            },
                            onReady = {
                                state.logger.addLine("02: onReady", primaryColor)
                            },

                            onSelect = { state.selectedKeyboard = 2 }
                        )

                        // Same 72 dp gap before the third keyboard.
                        Spacer(
                            Modifier.height(144.dp / 2f)
                        )

                        // Third keyboard, 600 / 2 = 300 dp wide, email layout, fed from
                        // thirdInput.
                        PanelKeyboard(
                            id = "keyboard03",
                            modifier = Modifier.width(600.dp / 2f),
                            layouts = KeyboardLayouts.EMAIL,
                            state = EditableTextState(),
                            character = state.thirdInput ?: ' ',
                            onAction = {
                                val c = it.character?.let { "[$it]" } ?: ""
                                state.logger.addLine("03: ${it.action} $c", secondaryColor)
                            },
                            onReady = {
                                state.logger.addLine("03: onReady", primaryColor)
                            },

                            onSelect = { state.selectedKeyboard = 3 }
                        )
                    }

                    // The log is 300 by 200 dp and is drawn after the column inside the container,
                    // aligned to the container's bottom center.
                    ConsoleLog.render(
                        Modifier.size(
                            600.dp / 2f,
                            400.dp / 2f
                        ).align(Alignment.BottomCenter), state.logger
                    )

                }
            }


        }


    }


}
