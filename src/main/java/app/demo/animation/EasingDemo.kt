/*
 * Lets the user pick one of seven easing curves with buttons and plots the chosen curve while it
 * runs. DemoPage keeps the selected TweenSpec in state, and each button click stores a new 3000 ms
 * tween. DemoPage passes that spec to EasingContent. Whenever the spec changes, EasingContent
 * restarts a coroutine that animates one Animatable from 0 to 200 and appends a point to a shared
 * list on every frame. Two canvases draw that list as a line at different horizontal scales, and a
 * text shows the live animated value.
 */
package app.demo.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.easing.Easings
import app.keyboard.Spacings
import app.navigation.layer.LayerScope as Layer
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.lane.TextComposables.StringText as Text
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.animation.EasingDemoIntent

/**
 * Has no members of its own; both composables sit in the companion object and are reached through
 * the type name.
 */
interface EasingDemo {

    companion object {

        @Composable
        fun DemoPage(ctx: RouteScope<MainRouterIntent, EasingDemoIntent>) {
            // Stays null until the first click, so EasingContent stays idle and its graph stays
            // empty.
            val currentEasingSpec = remember { mutableStateOf<TweenSpec<Float>?>(null) }
            DemoPageFrame {
                // The id joins the demo tag with the route location id, so each location gets its
                // own container id.
                Layer.Container(id = EasingDemo.TAG + "__" + ctx.location.id) {
                    Column(
                        verticalArrangement = Spacings.small,
                    ) {
                        // The first row offers the four easings that ship with Compose, and the
                        // second row offers three from Easings.
                        Row(
                            horizontalArrangement = Spacings.small,
                        ) {
                            // The buttons differ only in tag, label and easing. All of them use
                            // the same 3000 ms duration, so the plotted curves can be compared
                            // directly.
                            ButtonComponents.TaggedButton(
                                tag = "but1_1",
                                text = "FastOutSlowIn",
                                onClick = {
                                    currentEasingSpec.value = TweenSpec(
                                        durationMillis = 3000,
                                        easing = FastOutSlowInEasing
                                    )
                                }
                            )
                            ButtonComponents.TaggedButton(
                                tag = "but1_2",
                                text = "FastOutLinearIn",
                                onClick = {
                                    currentEasingSpec.value = TweenSpec(
                                        durationMillis = 3000,
                                        easing = FastOutLinearInEasing
                                    )
                                }
                            )
                            ButtonComponents.TaggedButton(
                                tag = "but1_3",
                                text = "LinearOutSlowIn",
                                onClick = {
                                    currentEasingSpec.value = TweenSpec(
                                        durationMillis = 3000,
                                        easing = LinearOutSlowInEasing
                                    )
                                }
                            )
                            ButtonComponents.TaggedButton(
                                tag = "but1_4",
                                text = "Linear",
                                onClick = {
                                    currentEasingSpec.value = TweenSpec(
                                        durationMillis = 3000,
                                        easing = LinearEasing
                                    )
                                }
                            )
                        }
                        Row(
                            horizontalArrangement = Spacings.small,
                        ) {
                            ButtonComponents.TaggedButton(
                                tag = "but1_5",
                                text = "SineInOut",
                                onClick = {
                                    currentEasingSpec.value = TweenSpec(
                                        durationMillis = 3000,
                                        easing = Easings.inOutSineEasing
                                    )
                                }
                            )
                            ButtonComponents.TaggedButton(
                                tag = "but1_6",
                                text = "SineOut",
                                onClick = {
                                    currentEasingSpec.value = TweenSpec(
                                        durationMillis = 3000,
                                        easing = Easings.outSineEasing
                                    )
                                }
                            )

                            ButtonComponents.TaggedButton(
                                tag = "but1_7",
                                text = "TelekomEaseOut_medium",
                                onClick = {
                                    currentEasingSpec.value = TweenSpec(
                                        durationMillis = 3000,
                                        easing = Easings.teal
                                    )
                                }
                            )
                        }
                    }
                }
                // Placed after the layer container inside DemoPageFrame, so the graph is not part
                // of the button container.
                EasingContent(currentEasingSpec.value)
            }
        }

        /**
         * Plots the distance still left to 200 against the frame index for the given spec, or
         * shows nothing when the spec is null.
         */
        @Composable
        fun EasingContent(easingSpec: TweenSpec<Float>?) {
            // Read during composition because the animation block runs in a coroutine, where
            // LocalDensity cannot be read. The block still needs it to turn dp into pixels.
            val localDensity = LocalDensity.current
            val points = remember {
                mutableStateOf<List<Offset>>(emptyList())
            }
            // Remembered once and reused for every spec, so it has to be reset before each run.
            val animatedFloat = remember {
                Animatable(initialValue = 0f)
            }
            // Keyed on the spec, so a new spec cancels the running animation coroutine and starts
            // a fresh one.
            LaunchedEffect(easingSpec) {
                // Cleared before the null check, so a null spec also leaves an empty graph.
                points.value = emptyList()
                if (easingSpec == null) return@LaunchedEffect
                // Without this snap, a second run would start at 200, already at the target, and
                // draw nothing.
                animatedFloat.snapTo(0f)
                // The block runs once per frame. For example, at value 50 the remaining distance
                // is 150, which is stored as 75 dp in pixels. The canvas doubles that to 150 dp,
                // measured down from the top of a 200 dp tall canvas. So the curve starts at the
                // bottom edge (value 0 gives 200 dp) and climbs to the top (value 200 gives 0).
                // Each += builds a new list, which changes the state and redraws both canvases.
                animatedFloat.animateTo(
                    targetValue = 200f,
                    animationSpec = easingSpec,
                    block = {
                        // one point per animation frame: x is the frame index, y the remaining distance
                        val number: Int = points.value.size
                        points.value += Offset(
                            x = number.toFloat().dp.div(2)
                                .let { with(localDensity) { it.toPx() } },
                            y = (animatedFloat.targetValue - animatedFloat.value).dp.div(2)
                                .let { with(localDensity) { it.toPx() } },
                        )
                    }
                )
            }
            // A 200 dp square canvas. Here x is doubled, so frame n lands at n dp and about 200
            // frames fill the width.
            Canvas(
                modifier = Modifier
                    .padding(
                        top = 250.dp.div(2),
                    )
                    .size(width = 400.dp.div(2), height = 400.dp.div(2))
                    .background(Color.DarkGray)
            ) {
                // PointMode.Polygon joins consecutive points with line segments, which turns the
                // per-frame samples into a continuous curve.
                drawPoints(
                    points = points.value.map { offset ->
                        Offset(x = offset.x.times(2), y = offset.y.times(2))
                    },
                    pointMode = PointMode.Polygon,
                    brush = SolidColor(Color.White),
                )
            }
            // Shows the same data in a 400 dp wide canvas with x scaled by 4, so frame n lands at
            // 2n dp. The vertical scale matches the first canvas, so only the time axis is
            // stretched.
            Canvas(
                modifier = Modifier
                    .padding(
                        start = 450.dp.div(2),
                        top = 250.dp.div(2),
                    )
                    .size(width = 800.dp.div(2), height = 400.dp.div(2))
                    .background(Color.DarkGray)
            ) {
                drawPoints(
                    points = points.value.map { offset ->
                        Offset(x = offset.x.times(4), y = offset.y.times(2))
                    },
                    pointMode = PointMode.Polygon,
                    brush = SolidColor(Color.White),
                )
            }

            // Reading animatedFloat.value here makes this text recompose on every frame, so it
            // shows the current value between 0 and 200.
            Text(animatedFloat.value.toString(), modifier = Modifier.padding(top = 650.dp.div(2)))
        }
    }
}
