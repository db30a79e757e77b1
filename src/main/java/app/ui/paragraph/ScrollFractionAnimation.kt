/*
 * Animates a scroll state to its maximum offset, with a duration scaled by the part of scrollTime
 * that remains.
 */
package app.ui.paragraph

import androidx.compose.runtime.State
import kotlin.math.roundToInt
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState

private suspend fun scrollToFractionAnimation(
    state: ScrollState,
    scrollDistance: Int,
    scrollTime: State<Float>
) {
    // E.g. scrollDistance 1000 and scrollTime 0.25 give 1000 × 0.75 = 750 ms.
    return state.animateScrollTo(
        value = state.maxValue,
        animationSpec = TweenSpec(
            durationMillis = (scrollDistance * (1f - scrollTime.value)).roundToInt(),
            easing = FastOutSlowInEasing
        )
    )
}
