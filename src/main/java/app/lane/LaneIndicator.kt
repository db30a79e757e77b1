package app.lane

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.SnapSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import de.meldalio.android.compose.foundation.LaneState
import app.easing.teal

// Shows the content with an alpha that follows the animated lane state
@Composable
fun drawLaneIndicator(
    modifier: Modifier = Modifier,
    laneState: State<LaneState>,
    aboveValue: Float = 0.4f,
    belowValue: Float = 0.4f,
    onOpacityChange: ((Float) -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // The opacity state is read inside the graphicsLayer block rather than here, so each animation
    // frame only re-runs the layer block and does not recompose the Box or its content.
    animateLaneColor(laneState, aboveValue, belowValue) { opacity: State<Float> ->
        val updatedModifier = modifier
            .graphicsLayer {
                alpha = opacity.value
                // Called every time the layer block runs, so once per animation frame while the
                // alpha moves.
                onOpacityChange?.invoke(opacity.value)
            }
        Box(updatedModifier) { content() }
    }
}

// Animates the alpha between the values of the lane states
@Composable
private fun animateLaneColor(
    laneState: State<LaneState>,
    aboveValue: Float,
    belowValue: Float,
    content: @Composable (State<Float>) -> Unit
) {
    // The transition targets the current laneState value; reading it here recomposes this function
    // whenever the lane state changes.
    val transition = updateTransition(laneState.value, label = "updateTransitionData")

    // Tween for transitions from or to Active, snap for all others
    val slideRight: @Composable Transition.Segment<LaneState>.() -> FiniteAnimationSpec<Float> = {
        when {
            // Only moves between Active and a neighbour fade; Above to Below and Below to Above
            // jump straight to the new alpha.
            LaneState.Active isTransitioningTo LaneState.Below ||
                LaneState.Active isTransitioningTo LaneState.Above ||
                LaneState.Above isTransitioningTo LaneState.Active ||
                LaneState.Below isTransitioningTo LaneState.Active -> {
                // With the defaults, Above to Active fades from 0.4 to 1.0 over 150 ms.
                TweenSpec(
                    durationMillis = 150,
                    easing = teal
                )
            }
            else -> {
                SnapSpec()
            }
        }
    }

    //animate alpha between different laneActivation data
    val animateAlpha = transition.animateFloat(
        //spec (how animation works) is taken from function slideRight
        transitionSpec = slideRight,
        label = "animateColor"
    ) {
            //Active lane is fully opaque, lanes above and below use their given values
            data2 ->
        when (data2) {
            LaneState.Above -> aboveValue
            LaneState.Active -> 1.0f
            LaneState.Below -> belowValue
        }
    }

    //pass animateAlpha (the animated float state) to the content lambda
    content(
        animateAlpha
    )
}
