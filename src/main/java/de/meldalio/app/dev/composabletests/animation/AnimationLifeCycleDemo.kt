package de.meldalio.app.dev.composabletests.animation

import W.b_2
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.t
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import c0.v0_2
import app.lane.ConsoleLog
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import app.demo4.DemoPageFrame
import app.demo.animation.SimpleAnimationState
import app.navigation.layer.FocusNavigator
import compose.router.RouteScope
import spacing.verticalSpacing
import tv.theme.AppTheme
import v.C_2

interface AnimationLifeCycleDemo {
    companion object {
        private val readyDuration = v0_2.b.f()
        private val stateDuration = v0_2.b.c()
        private val updateDuration = v0_2.b.m()

        @Composable
        fun DemoContent(ctx: RouteScope<MainRouterIntent, AnimationLifeCycleDemoIntent>) {

            val simple = remember { SimpleAnimationState() }
            // Starts in A with target A, so nothing animates on first composition and alpha begins
            // at 0.
            val transitionState = remember { MutableTransitionState(State.A) }
            val transition = updateTransition(
                transitionState = transitionState,
                label = "AnimationLifeCycleDemo"
            )

            // A→B fades in over 2000 ms and B→C fades out over 4000 ms. All other pairs take 100
            // ms, and A↔C animates 0 to 0.
            val alpha by transition.animateFloat(
                transitionSpec = {
                    when {
                        State.A isTransitioningTo State.B ->
                            tween(durationMillis = 2000, easing = C_2.e())

                        State.B isTransitioningTo State.C ->
                            tween(durationMillis = 4000, easing = C_2.e())

                        else -> tween(durationMillis = 100, easing = C_2.e())
                    }
                },
                label = "alphaAnimation"
            ) { state ->
                when (state) {
                    State.A -> 0f
                    State.B -> 1f
                    State.C -> 0f
                }
            }

            // Runs again whenever the transition starts or settles
            DisposableEffect(transition.currentState == transition.targetState) {
                simple.state.addLine(
                    "current: ${transition.currentState.name}  target: ${transition.targetState.name}",
                    duration = stateDuration,
                )
                simple.state.addLine(
                    "Animation isRunning: ${transition.isRunning}",
                    duration = stateDuration,
                )
                // DisposableEffect must end with onDispose. There is nothing to release here.
                onDispose { }
            }

            // Logs only when the animated value differs from the cached one. setSimpleValue then
            // makes the next recomposition equal, so each changed frame adds exactly two lines.
            if (simple.simpleValue != alpha) {
                simple.setSimpleValue(alpha)
                simple.state.addLine("update: $alpha", duration = updateDuration)
                simple.state.addLine(
                    "Animation isRunning: ${transition.isRunning}",
                    duration = updateDuration,
                )
            }

            DemoPageFrame {
                FocusNavigator.Container(
                    tag = "${TAG}__${ctx.location.id}",
                    onReady = {
                        simple.state.addLine("ready", duration = readyDuration,)
                        simple.state.addLine(
                            "Animation isRunning: ${transition.isRunning}",
                            duration = readyDuration,
                        )
                    },
                ) {
                    Column(
                        verticalArrangement = verticalSpacing,
                        horizontalAlignment = b_2.a.k(),
                    ) {
                        // Changing targetState mid-animation retargets from the current alpha,
                        // using the spec for the new state pair.
                        ButtonComponents.TaggedButton(
                            tag = "btn_01",
                            caption = "to state 'A'",
                            onClick = {
                                transitionState.targetState = State.A
                            },
                        )

                        ButtonComponents.TaggedButton(
                            tag = "btn_02",
                            caption = "to state 'B'",
                            onClick = {
                                transitionState.targetState = State.B
                            },
                        )

                        ButtonComponents.TaggedButton(
                            tag = "btn_03",
                            caption = "to state 'C'",
                            onClick = {
                                transitionState.targetState = State.C
                            },
                        )
                    }
                }

                Box(
                    modifier = Modifier
                        .t(200.dp / 2)
                        .alpha(simple.simpleValue)
                        .background(AppTheme.colors.accent)
                        .align(b_2.a.n()),
                )

                ConsoleLog.Output(
                    Modifier.align(b_2.a.c()),
                    simple.state,
                )
            }
        }
    }

    enum class State {
        A, B, C,
    }
}
