/*
 * Builds a demo frame where arrow keys move a blue square over a gray square and the gray square's
 * intersection callback shows a result as text. The four key handlers in the "nav" container
 * change a remembered offset in 10-pixel steps. The blue box reads that offset, so each key press
 * moves it. Both boxes share childRef through their intersection modifiers. The gray box's
 * callback writes into remembered text that StringText displays at the bottom of the frame.
 */
package app.demo.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import app.intersection.BoundsRef
import app.intersection.IntersectionFractions
import app.intersection.intersection
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.app.dev.composabletests.modifier.IntersectionModifier02DemoIntent
import de.meldalio.util.log.Logger
import app.lane.TextComposables.StringText

object DemoComposables {

    val intentItemLambda: @Composable RouteScope<MainRouterIntent, IntersectionModifier02DemoIntent>.() -> Unit = {
        IntersectionModifier02DemoPreview.content()
    }

    /**
     * Draws nothing; the "nav" container registers this element with empty content.
     */
    val elementLambda: @Composable ScopedFocusComponent.() -> Unit = {
    }

    /**
     * Offset and text are held in remember so they survive recomposition; the text starts empty
     * until the first intersection callback runs.
     */
    val pageFrameLambda: @Composable BoxScope.() -> Unit = {
        val navigableOffsetState = remember { mutableStateOf(IntOffset.Zero) }
        val textState = remember { mutableStateOf("") }
        //Navigation Root
        LayerScope.Container(
            id = "nav",
        ) {
            fun onUp() {
                // Screen y grows downward, so Up subtracts: two presses from IntOffset.Zero give
                // (0, -20) pixels, and copy leaves x unchanged.
                navigableOffsetState.value = navigableOffsetState.value.copy(y = navigableOffsetState.value.y - 10)
            }

            fun onDown() {
                navigableOffsetState.value = navigableOffsetState.value.copy(y = navigableOffsetState.value.y + 10)
            }

            fun onLeft() {
                navigableOffsetState.value = navigableOffsetState.value.copy(x = navigableOffsetState.value.x - 10)
            }

            fun onRight() {
                // Right adds to x: three presses from (0, 0) give (30, 0) pixels.
                navigableOffsetState.value = navigableOffsetState.value.copy(x = navigableOffsetState.value.x + 10)
            }

            // Key event handling for the navigation container
            LayerScope.Key(KeyFilter(KeyCodeConfig.LEFT_KEY), onKey = {
                onLeft()
                true // Consume the key event
            })

            LayerScope.Key(KeyFilter(KeyCodeConfig.RIGHT_KEY), onKey = {
                onRight()
                true // Consume the key event
            })

            LayerScope.Key(KeyFilter(KeyCodeConfig.UP_KEY), onKey = {
                onUp()
                true // Consume the key event
            })

            LayerScope.Key(KeyFilter(KeyCodeConfig.DOWN_KEY), onKey = {
                onDown()
                true // Consume the key event
            })

            // The element is declared after the key handlers inside the same container block.
            LayerScope.Element(
                id = "element",
                content = elementLambda
            )
        }

        val childRef = remember { BoundsRef() }
        val rootRef1 = remember { BoundsRef() }

        Box(
            modifier = Modifier
                .size(1800.dp / 2f, 900.dp / 2f)
                .border(
                    1.dp / 2f,
                    Color.Cyan
                )
                .align(Alignment.Center),

            contentAlignment = Alignment.TopStart
        ) {
            // Padding comes before size and background, so the 200 dp gray square sits 175 dp from
            // the left and 125 dp from the top of the 900 by 450 dp frame. Its eleven fractions
            // run from 0 to 1 in steps of 0.1.
            Box(
                modifier = Modifier
                    .absolutePadding(350.dp / 2f, 250.dp / 2f)
                    .size(400.dp / 2f)
                    .background(Color.Gray)
                    .intersection(
                        rootRef1,
                        childRef,
                        IntersectionFractions(0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f)
                    ) {
                        // Debug output only when a log sink is set and DEBUG is enabled
                        val tag = IntersectionModifier02DemoPreview.logTag
                        // Reading Logger.output into a local lets the null check smart-cast it, so
                        // it can be called as a function.
                        val output = Logger.output
                        if (output != null && Logger.level <= Logger.Level.DEBUG) {
                            output(tag, "rootRef1.boundsInWindow: ${rootRef1.boundsInWindow}", null, null, true)
                        }

                        // Writing the state makes StringText recompose with the new value.
                        textState.value = intersectedRootTopLeftOnChildRectStart.toString()
                    }
            )

            // The 100 dp blue square starts at the frame's top-left corner. The offset lambda
            // returns pixels and is read during placement. Placing offset before background means
            // the drawn square moves with each key press.
            Box(
                modifier = Modifier
                    .size(200.dp / 2f)
                    .align(Alignment.TopStart)
                    .offset { navigableOffsetState.value }
                    .background(Color.Blue)
                    .intersection(childRef) {
                        val tag = IntersectionModifier02DemoPreview.logTag
                        // Same DEBUG-gated logging as the gray box, here reporting childRef's
                        // window bounds.
                        val output = Logger.output
                        if (output != null && Logger.level <= Logger.Level.DEBUG) {
                            output(tag, "childRef.boundsInWindow: ${childRef.boundsInWindow}", null, null, true)
                        }
                    }
            )

            // Padding of 200 dp left and 375 dp top places the text near the bottom of the 450 dp
            // frame, below both squares.
            StringText(
                text = textState.value,
                modifier = Modifier
                    .absolutePadding(400.dp / 2f, 750.dp / 2f)
            )
        }
    }
}
