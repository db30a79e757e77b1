package app.ui.paragraph

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec as g0_2
import androidx.compose.foundation.ScrollState as L_2
import androidx.compose.foundation.gestures.animateScrollBy

internal suspend fun ScrollFractionSuspend(
    scrollState: L_2,
    fraction: Float,
    page: Int,
) {
    // Unlike the page variants, nothing is scaled or rounded here.
    scrollState.animateScrollBy(fraction, g0_2(page, 0, FastOutSlowInEasing))
}
