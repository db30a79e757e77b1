/*
 * Animates a scroll state toward its end by a fixed amount over a fixed duration, using
 * fast-out-slow-in easing.
 */
package app.ui.paragraph

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

internal suspend fun scrollForwardAnimation(
    state: ScrollState,
    delta: Float,
    durationMillis: Int
) {
    // A positive delta moves toward maxValue, and a negative one reverses direction.
    state.animateScrollBy(
        value = delta,
        animationSpec = TweenSpec(
            durationMillis = durationMillis,
            easing = FastOutSlowInEasing
        )
    )
}
