/*
 * Renders a demo page that fades a square through three states and logs each lifecycle event of
 * the transition into an on-screen console. Buttons write a new target into a
 * MutableTransitionState, and updateTransition animates alpha between the state values. Each
 * recomposition compares the animated alpha with the last logged value and appends update lines. A
 * DisposableEffect adds state lines when the transition starts or settles, and the container adds
 * a "ready" line when it gains focus. The square is drawn from the stored value, not from the
 * animation directly, so it only changes when a log line is written.
 */
package de.meldalio.app.dev.composabletests.animation

import androidx.compose.ui.Alignment
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import androidx.compose.ui.graphics.Color
import app.lane.ConsoleLog
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import app.demo4.DemoPageFrame
import app.demo.animation.SimpleAnimationState
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import app.keyboard.Spacings
import tv.theme.AppTheme
import androidx.compose.animation.core.FastOutSlowInEasing

interface AnimationLifeCycleDemo {
    companion object {
        /**
         * Log color for lines written when the container gains focus.
         */
        private val readyDuration = Color.Green
        /**
         * Log color for the current/target lines written by the DisposableEffect.
         */
        private val stateDuration = Color.Cyan
        /**
         * Log color for the per-frame alpha update lines.
         */
        private val updateDuration = Color.Yellow

        @Composable
        fun DemoContent(ctx: RouteScope<MainRouterIntent, AnimationLifeCycleDemoIntent>) {

            // Remembered so the log lines and the last seen alpha survive recomposition.
            val simple = remember { SimpleAnimationState() }
            // Starting at A means current equals target on first composition, so the square begins
            // at alpha 0 with no animation running.
            val transitionState = remember { MutableTransitionState(State.A) }
            val transition = updateTransition(
                transitionState = transitionState,
                label = "AnimationLifeCycleDemo"
            )

            // isTransitioningTo matches only the exact initial-to-target pair. So A to B takes
            // 2000 ms and B to C takes 4000 ms. Every other pair, such as C to B or A to C, takes
            // 100 ms, even when it fades the full 0 to 1 range.
            val alpha by transition.animateFloat(
                transitionSpec = {
                    when {
                        State.A isTransitioningTo State.B ->
                            tween(durationMillis = 2000, easing = FastOutSlowInEasing)

                        State.B isTransitioningTo State.C ->
                            tween(durationMillis = 4000, easing = FastOutSlowInEasing)

                        else -> tween(durationMillis = 100, easing = FastOutSlowInEasing)
                    }
                },
                label = "alphaAnimation"
            ) { state ->
                when (state) {
                    // A and C both map to 0, so a direct A to C change animates no visible
                    // difference.
                    State.A -> 0f
                    State.B -> 1f
                    State.C -> 0f
                }
            }

            // Runs again whenever the transition starts or settles
            DisposableEffect(transition.currentState == transition.targetState) {
                // The key only flips between true and false, so these lines run once when an
                // animation begins and once when it settles, not on every frame.
                simple.state.addLine(
                    "current: ${transition.currentState.name}  target: ${transition.targetState.name}",
                    color = stateDuration,
                )
                simple.state.addLine(
                    "Animation isRunning: ${transition.isRunning}",
                    color = stateDuration,
                )
                // Nothing to release; the effect exists only for its side effect on the log.
                onDispose { }
            }

            // During an animation this runs on every frame that recomposes with a new alpha, so
            // the log grows by two lines per distinct value.
            if (simple.simpleValue != alpha) {
                // The Box below reads this field. If this assignment is removed, the square stops
                // following the animation.
                simple.simpleValue = alpha
                simple.state.addLine("update: $alpha", color = updateDuration)
                simple.state.addLine(
                    "Animation isRunning: ${transition.isRunning}",
                    color = updateDuration,
                )
            }

            DemoPageFrame {
                // The id joins TAG with the route location id, so each route location gets its own
                // container id.
                LayerScope.Container(
                    id = "${TAG}__${ctx.location.id}",
                    onFocusEnter = {
                        simple.state.addLine("ready", color = readyDuration,)
                        simple.state.addLine(
                            "Animation isRunning: ${transition.isRunning}",
                            color = readyDuration,
                        )
                    },
                ) {
                    Column(
                        verticalArrangement = Spacings.medium,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The button handlers only set the target; the transition notices the
                        // change and runs the matching spec from the state it is currently in.
                        ButtonComponents.TaggedButton(
                            tag = "btn_01",
                            text = "to state 'A'",
                            onClick = {
                                transitionState.targetState = State.A
                            },
                        )

                        ButtonComponents.TaggedButton(
                            tag = "btn_02",
                            text = "to state 'B'",
                            onClick = {
                                transitionState.targetState = State.B
                            },
                        )

                        ButtonComponents.TaggedButton(
                            tag = "btn_03",
                            text = "to state 'C'",
                            onClick = {
                                transitionState.targetState = State.C
                            },
                        )
                    }
                }

                // 100 dp square in the top-right corner. Its opacity comes from the value stored
                // at the update check, not from the live alpha.
                Box(
                    modifier = Modifier
                        .size(200.dp / 2)
                        .alpha(simple.simpleValue)
                        .background(AppTheme.colors.accent)
                        .align(Alignment.TopEnd),
                )

                // Draws the accumulated log lines in the bottom-right corner.
                ConsoleLog.renderLines(
                    Modifier.align(Alignment.BottomEnd),
                    simple.state,
                )
            }
        }
    }

    /**
     * The three targets the buttons can choose; the alpha mapping gives them 0, 1 and 0.
     */
    enum class State {
        A, B, C,
    }
}
