/*
 * Runs a timed script that walks a label and a switch direction through a fixed sequence, and
 * feeds both into DirectSwitchContent, which is given a two-second sine-out tween for each change.
 * Both values live in remembered mutable state, so each assignment from the script causes
 * recomposition with the new pair.
 */
package app.demo.animation

import android.annotation.SuppressLint
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.animation.DirectSwitchContent
import app.demo4.DemoPageFrame
import app.easing.Easings
import de.meldalio.android.compose.animation.AnimatedDirectSwitchDirection
import kotlinx.coroutines.delay

/**
 * ## 02 - AnimatedDirectLayoutSwitchDemo
 *
 * Shows animated content that switches between multiple labels (["None", "FromCenter", "FromTop", "FromRight", "FromBottom", "FromLeft"]).
 * The content is switched automatically after delays, each time with a different [AnimatedDirectSwitchDirection].
 *
 */
interface AnimatedLayoutSwitchDemo02Screen {
    companion object {
        @SuppressLint("Range")
        @Composable
        fun Content() {
            // Starts at the "None" label, so a card is shown before the first delay ends.
            val composableData = remember {
                mutableStateOf(LayoutSwitchDemo.SwitchLabel("None"))
            }
            // Kept in step with composableData; the initial None direction matches the initial
            // label.
            val switchDirection = remember {
                mutableStateOf(AnimatedDirectSwitchDirection.None)
            }
            DemoPageFrame {
                // Keyed on Unit, the script starts once when the frame enters composition, is not
                // restarted by recomposition, and is cancelled if the page leaves composition.
                LaunchedEffect(Unit) {
                    delay(5000)
                    // The label is assigned before the direction with no suspension between them,
                    // so the next recomposition reads both new values together.
                    composableData.value = LayoutSwitchDemo.SwitchLabel("FromCenter")
                    switchDirection.value = AnimatedDirectSwitchDirection.FromCenter
                    delay(5000)
                    composableData.value = LayoutSwitchDemo.SwitchLabel("FromTop")
                    switchDirection.value = AnimatedDirectSwitchDirection.FromTop
                    // This step waits 500 ms, a quarter of the 2000 ms tween duration, while the
                    // others wait 5000 ms.
                    delay(500)
                    composableData.value = LayoutSwitchDemo.SwitchLabel("FromRight")
                    switchDirection.value = AnimatedDirectSwitchDirection.FromRight
                    delay(5000)
                    composableData.value = LayoutSwitchDemo.SwitchLabel("FromBottom")
                    switchDirection.value = AnimatedDirectSwitchDirection.FromBottom
                    delay(5000)
                    composableData.value = LayoutSwitchDemo.SwitchLabel("FromLeft")
                    switchDirection.value = AnimatedDirectSwitchDirection.FromLeft
                    delay(5000)
                    // The last two steps assign the same FromLeft label object and FromLeft
                    // direction again.
                    val fromLeftLabel = LayoutSwitchDemo.SwitchLabel("FromLeft")
                    composableData.value = fromLeftLabel
                    switchDirection.value = AnimatedDirectSwitchDirection.FromLeft
                    delay(5000)
                    composableData.value = fromLeftLabel
                    switchDirection.value = AnimatedDirectSwitchDirection.FromLeft
                }

                // The height is 200.dp / 2, that is 100 dp; each card from itemCardContent is
                // drawn inside this area.
                DirectSwitchContent(
                    modifier = Modifier.height(200.dp / 2),
                    targetState = composableData.value,
                    direction = switchDirection.value,
                    animationSpec = tween(
                        durationMillis = 2000,
                        easing = Easings.outSineEasing
                    ),
                    content = AnimatedLayoutSwitchDemo02Registry.itemCardContent
                )
            }
        }
    }
}
