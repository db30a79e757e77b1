/*
 * Renders a demo page with three toggle buttons: an enabled round one, a disabled round one, and a
 * filled rectangular one whose trailing text follows its state. The button states live in a
 * remembered holder. Each change callback writes a new state there, and the buttons read it back
 * on recomposition. A separate remembered string carries the rectangle's text and is updated in
 * the same callback as its button state. Everything sits inside a frame and a container whose tag
 * joins the demo key with the current route location.
 */
package app.ixdetix

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope as DefaultLayer
import app.togglebutton.ToggleButtonCircle
import app.togglebutton.ToggleButtonRectangle
import app.togglebutton.ToggleButtonStyle
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.button.ToggleButtonState
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons05DemoIntent

/**
 * Holds no members of its own; the composable lives in its companion, which also carries the TAG
 * extension.
 */
interface ToggleButtonDemo {

    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, Buttons05DemoIntent>) {
            // Remembered, so the button states survive recomposition while this composable stays
            // in the composition.
            val holder = remember { ToggleStateHolder() }
            // running counter that gives every button its own test tag
            var tagCounter = 0
            // Initial trailing text for the rectangular button; only its callback rewrites it, and
            // because the value is read during composition, each write triggers recomposition.
            val lockText = remember {
                mutableStateOf("Gesperrt")
            }
            DemoPageFrame {
                // Tag joins the demo key and the route location, so a location "x" gives
                // "Buttons05Demo__x".
                Container(
                    DefaultLayer,
                    tag = ToggleButtonDemo.TAG + "__" + ctx.route.location,
                    content = {
                        Column {
                            // Heading uses the small label style merged over the ambient text
                            // style; 24.dp / 2 gives 12.dp of padding on every side.
                            Text(
                                text = "M_Toggle_Button",
                                modifier = Modifier.padding(24.dp / 2),
                                style = LocalTextStyle.current.merge(MaterialTheme.typography.labelSmall),
                            )
                            Spacer(modifier = Modifier.padding(24.dp / 2))
                            Column {
                                Row {
                                    // Label is centred vertically in the row, with 25.dp (50.dp /
                                    // 2) of end padding before the button.
                                    Text(
                                        text = " Toggle-Button: ",
                                        modifier = Modifier.align(Alignment.CenterVertically).padding(end = 50.dp / 2),
                                    )
                                    // The index comes from remember, so the counter advances only
                                    // on first composition: the buttons get tbtn0, tbtn1 and tbtn2
                                    // and keep them on later recompositions, even though
                                    // tagCounter restarts at 0.
                                    ToggleButtonCircle(
                                        modifier = Modifier.containerItem(),
                                        tag = "tbtn${remember { tagCounter++ }}",
                                        state = holder.box1,
                                        onStateChange = { when(it){
                                            // Maps the reported state: UNLOCKED becomes LOCKED,
                                            // and any other value becomes UNLOCKED; the holder
                                            // write is what the button shows next.
                                            ToggleButtonState.UNLOCKED -> holder.box1 = ToggleButtonState.LOCKED
                                            else -> holder.box1 = ToggleButtonState.UNLOCKED
                                        }},
                                    )
                                }
                                // 40.dp / 2 puts 20.dp of padding around the gap between the two
                                // rows.
                                Spacer(modifier = Modifier.padding(40.dp / 2))
                                Row {
                                    Text(
                                        text = " disabled Toggle-Button: ",
                                        modifier = Modifier.align(Alignment.CenterVertically).padding(end = 50.dp / 2),
                                    )
                                    // Same flip logic as the first button, applied to box2, with
                                    // disabled set to true.
                                    ToggleButtonCircle(
                                        modifier = Modifier.containerItem(),
                                        tag = "tbtn${remember { tagCounter++ }}",
                                        disabled = true,
                                        state = holder.box2,
                                        onStateChange = { when(it){
                                            ToggleButtonState.UNLOCKED -> holder.box2 = ToggleButtonState.LOCKED
                                            else -> holder.box2 = ToggleButtonState.UNLOCKED
                                        }},
                                    )
                                }
                                // 28.dp / 2 gives 14.dp of padding before the rectangular button.
                                Spacer(modifier = Modifier.padding(28.dp / 2))
                                // Filled rectangle reads box4, and its trollingText shows
                                // lockText, so state and text change together in one callback.
                                ToggleButtonRectangle(
                                    style = ToggleButtonStyle.FILLED,
                                    modifier = Modifier.containerItem(),
                                    tag = "tbtn${remember { tagCounter++ }}",
                                    text = "Kauf sperren",
                                    state = holder.box4 ,
                                    onStateChange = { when(it){
                                        // Locking also sets the text to "Gesperrt"; any other
                                        // reported state unlocks and sets "Nicht gesperrt".
                                        ToggleButtonState.UNLOCKED -> {
                                            holder.box4 = ToggleButtonState.LOCKED
                                            lockText.value = "Gesperrt"

                                        }
                                        else -> {
                                            holder.box4 = ToggleButtonState.UNLOCKED
                                            lockText.value = "Nicht gesperrt"
                                        }
                                    }},
                                    trollingText = lockText.value,
                                )
                            }
                        }
                   }

                )
            }
        }
    }
}
