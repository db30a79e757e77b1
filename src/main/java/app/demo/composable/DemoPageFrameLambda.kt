/*
 * Renders a gesture playground page in the frame's scope. Two remembered Animatable values hold a
 * horizontal and a vertical shift, which the column's reversible gesture callbacks move in
 * 400-pixel steps, and the blue square at the bottom is placed by them. Above it, a black track
 * holds a red thumb driven by an AnchoredDraggableState with three named anchors, and the thumb's
 * label shows the anchor it rests on. A cyan square carries an empty tap handler.
 */
package app.demo.composable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import gestures.reversibleHorizontalGesture
import gestures.reversibleVerticalGesture
import gestures.tapGesture
import kotlin.math.roundToInt

internal object DemoPageFrameLambda {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun DemoPageFrameScope.drawDemoPage() {
        // Remembered across recompositions so the accumulated shift survives; each callback
        // animates relative to the current value, so repeated gestures keep adding -400 or +400
        // pixels.
        val verticalOffset = remember { Animatable(0f) }
        val horizontalOffset = remember { Animatable(0f) }

        // Both gesture modifiers sit on the same full-size column; the re-launch callbacks move
        // the blue square by -400 and the spring-back callbacks move it back by +400.
        Column(
            Modifier
                .fillMaxSize()
                .reversibleVerticalGesture(
                    onReLaunch = {
                        verticalOffset.animateTo(verticalOffset.value - 400f)
                    },
                    onSpringBack = {
                        verticalOffset.animateTo(verticalOffset.value + 400f)
                    }
                )
                .reversibleHorizontalGesture(
                    onReLaunch = {
                        horizontalOffset.animateTo(horizontalOffset.value - 400f)
                    },
                    onSpringBack = {
                        horizontalOffset.animateTo(horizontalOffset.value + 400f)
                    }),
            verticalArrangement = Arrangement.Top
        ) {
            Box {
                // The track is 1400/2 = 700 dp wide and the thumb is 200/2 = 100 dp square; the
                // value named itemHeight is used as the track's width.
                val itemHeight = 1400.dp / 2
                val itemWidth = 200.dp / 2

                val density = LocalDensity.current
                // Thumb travel is 700 dp - 100 dp = 600 dp, in pixels, so at anchor C the thumb's
                // right edge meets the end of the track, and anchor B sits at 300 dp.
                val flingHeight = with(density) { (itemHeight - itemWidth).toPx() }
                // Anchors at the start, the middle and the end of the track
                val resetAnchors = DraggableAnchors {
                    "A" at 0f
                    "B" at flingHeight / 2
                    "C" at flingHeight
                }
                // Created once with the anchors of the first composition. A drag settles on the
                // next anchor after it covers half the distance to it, or when it is flung faster
                // than 100/2 = 50 dp per second, converted to pixels with the captured density.
                val resetState = remember {
                    AnchoredDraggableState(
                        initialValue = "A",
                        anchors = resetAnchors,
                        positionalThreshold = { distance: Float -> distance * 0.5f },
                        velocityThreshold = { with(density) { 100.dp.div(2).toPx() } },
                        animationSpec = SpringSpec()
                    )
                }
                // The anchors are rebuilt on every composition from the current density, but the
                // remembered state keeps its first set, so they are pushed in after each
                // composition.
                SideEffect {
                    resetState.updateAnchors(resetAnchors)
                }

                Box(
                    Modifier
                        .width(itemHeight)
                        .anchoredDraggable(resetState, Orientation.Horizontal)
                        .background(Color.Black)
                ) {
                    // The thumb follows the drag offset and shows the current anchor
                    Box(
                        Modifier
                            .offset { IntOffset(resetState.requireOffset().roundToInt(), 0) }
                            .size(itemWidth)
                            .background(Color.Red),
                        contentAlignment = Alignment.Center
                    ) {
                        // Shows the name of the anchor the state currently rests on: A, B or C.
                        Text(
                            text = resetState.currentValue,
                            color = Color.White,
                            fontSize = 24.sp
                        )
                    }
                }
            }
            Box(Modifier.fillMaxWidth()) {
                Box(
                    Modifier
                        .size(200.dp / 2)
                        .tapGesture { }
                        .background(Color.Cyan)
                )
            }
            Box(
                Modifier
                    .size(200.dp / 2)
                    .offset {
                        // The lambda reads the Animatable values at placement, so the square
                        // follows each animation frame; values are rounded to whole pixels.
                        IntOffset(
                            x = horizontalOffset.value.roundToInt(),
                            y = verticalOffset.value.roundToInt()
                        )
                    }
                    .background(Color.Blue)
            )
        }
    }
}
