/*
 * Animates a scroll state toward its start by a fixed amount over a fixed duration, using
 * fast-out-slow-in easing.
 */
package app.ui.paragraph

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

internal suspend fun scrollBackwardAnimation(
    state: ScrollState,
    delta: Float,
    durationMillis: Int
) {
    // Negated so that a positive delta moves toward offset 0.
    state.animateScrollBy(
        value = -delta,
        animationSpec = TweenSpec(
            durationMillis = durationMillis,
            easing = FastOutSlowInEasing
        )
    )
}
