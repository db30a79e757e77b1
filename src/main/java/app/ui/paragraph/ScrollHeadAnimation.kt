/*
 * Animates a scroll state back to offset 0, with a duration that grows with the given distance.
 */
package app.ui.paragraph

import androidx.compose.runtime.State
import kotlin.math.roundToInt
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState

internal suspend fun scrollHeadAnimation(
    state: ScrollState,
    scrollDistance: Int,
    scrollTime: State<Float>
) {
    // Duration is scrollDistance times scrollTime's current value, rounded: 200 × 1.5 gives 300
    // ms.
    return state.animateScrollTo(
        value = 0,
        animationSpec = TweenSpec(
            durationMillis = (scrollDistance * scrollTime.value).roundToInt(),
            easing = FastOutSlowInEasing
        )
    )
}
