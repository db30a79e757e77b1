/*
 * Runs a timed demo that swaps a text label every five seconds and shows each swap twice. The left
 * view uses a direction-aware switch container and the right view a plain cross-fade, so the two
 * transitions can be compared side by side. One effect drives both views by writing to two
 * remembered state holders. Both renderers read the same label state and share one 2000 ms tween.
 */
package app.demo.animation

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.animation.AnimatedDirectSwitchDirection
import app.demo4.DemoPageFrame
import app.easing.Easings
import kotlinx.coroutines.delay
import app.compose.animation.DirectSwitchContent as animatedDirectSwitchContent
import app.lane.TextComposables.StringText

interface LayoutSwitchDemo {

    /**
     * Wraps a label string without overriding equals, so two instances with the same text compare
     * unequal and the state holder below treats every newly built label as a change.
     */
    class SwitchLabel(
        data: String
    ) {

        private val text = data

        fun getText(): String {
            return text
        }
    }

    companion object {

        @SuppressLint("Range")
        @Composable
        fun Content() {
            // Remembered so both transitions reuse one spec across recompositions; at 2000 ms each
            // transition ends well before the next five-second step.
            val animation = remember {
                tween<Float>(
                    durationMillis = 2000,
                    easing = Easings.outSineEasing
                )
            }

            val switchLabel = remember {
                // Starts at "None" with no direction, so the first transition happens only after
                // the first five-second delay.
                mutableStateOf<SwitchLabel>(SwitchLabel("None"))
            }
            val direction = remember {
                mutableStateOf<AnimatedDirectSwitchDirection>(AnimatedDirectSwitchDirection.None)
            }

            DemoPageFrame {

                val background = Color.Green

                // Keyed on Unit, so the sequence runs once while this content stays in composition
                // and starts over if it leaves and re-enters. Each label write is followed by its
                // direction write with no suspension between them, so the next recomposition sees
                // both together.
                LaunchedEffect(Unit) {
                    delay(5000)
                    switchLabel.value = SwitchLabel("FromCenter")
                    direction.value = AnimatedDirectSwitchDirection.FromCenter
                    delay(5000)
                    switchLabel.value = SwitchLabel("FromTop")
                    direction.value = AnimatedDirectSwitchDirection.FromTop
                    delay(5000)
                    switchLabel.value = SwitchLabel("FromRight")
                    direction.value = AnimatedDirectSwitchDirection.FromRight
                    delay(5000)
                    switchLabel.value = SwitchLabel("FromBottom")
                    direction.value = AnimatedDirectSwitchDirection.FromBottom
                    delay(5000)
                    switchLabel.value = SwitchLabel("FromLeft")
                    direction.value = AnimatedDirectSwitchDirection.FromLeft
                    delay(5000)
                    // A fresh instance with the same text as the previous step. Because equality
                    // here is by identity, the state changes and both views run a transition even
                    // though the shown text stays "FromLeft".
                    val lastLabel = SwitchLabel("FromLeft")
                    switchLabel.value = lastLabel
                    direction.value = AnimatedDirectSwitchDirection.FromLeft
                    delay(5000)
                    // The same label instance is set again, so the state does not change.
                    switchLabel.value = lastLabel
                    direction.value = AnimatedDirectSwitchDirection.FromLeft
                }

                // Left view: gets the current direction along with the label, so the direction
                // written in each step applies to that step's transition.
                animatedDirectSwitchContent(
                    targetState = switchLabel.value,
                    direction = direction.value,
                    modifier = Modifier
                        .padding(
                            start = 50.dp,
                            top = 100.dp
                        ),
                    animationSpec = animation
                ) { state ->
                    Box(
                        modifier = Modifier
                            .size(200.dp)
                            .border(
                                width = 1.5.dp,
                                color = background
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        StringText(
                            text = state.getText(),
                            modifier = Modifier
                                .padding(
                                    all = 50.dp
                                )
                        )
                    }
                }

                // Right view: reads the same label state but uses a symmetric fade in and fade out
                // with the shared tween, and takes no direction.
                AnimatedContent(
                    targetState = switchLabel.value,
                    modifier = Modifier
                        .padding(
                            start = 300.dp,
                            top = 100.dp
                        ),
                    transitionSpec = {
                        fadeIn(
                            animationSpec = animation
                        ).togetherWith(
                            fadeOut(
                                animationSpec = animation
                            )
                        )
                    }
                ) { state ->
                    Box(
                        modifier = Modifier
                            .size(200.dp)
                            .border(
                                width = 1.5.dp,
                                color = background
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Reads the lambda's state rather than switchLabel.value, so outgoing
                        // content keeps its own text while it fades out.
                        StringText(
                            text = state.getText(),
                            modifier = Modifier
                                .padding(
                                    all = 50.dp
                                )
                        )
                    }
                }
            }
        }
    }
}
