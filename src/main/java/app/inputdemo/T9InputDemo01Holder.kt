/*
 * Builds a demo screen with a keyboard-backed text input in read-only mode. Content remembers one
 * CharacterInputState across recompositions and passes its text model and injected character to
 * TextFieldKeyboard. The handler block is empty, so no field or keyboard is placed inside it.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.demo4.DemoPageFrame
import app.keyboard.TextFieldKeyboard
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.T9InputDemo01Intent

interface T9InputDemo01Holder {

    companion object T9InputDemo01Screen {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, T9InputDemo01Intent>) {
            val state = remember { CharacterInputState() }

            DemoPageFrame {
                // The container tag joins getTag() and the current route name with a double
                // underscore.
                LayerScope.Container(tag = getTag() + "__" + ctx.location.routeName()) {
                    // readOnly is set to true here, unlike the block-input screen, which leaves it
                    // at the default.
                    TextFieldKeyboard(
                        inputModel = state.textFieldModel,
                        readOnly = true,
                        initialChar = state.injectedCharacter
                    ) { }
                }
            }
        }
    }
}
