package app.ui.paragraph

import androidx.compose.runtime.State as j1_2
import kotlin.math.roundToInt
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec as g0_2
import androidx.compose.foundation.ScrollState as L_2

internal suspend fun ScrollForwardPageSuspend(
    scrollState: L_2,
    page: Int,
    fraction: j1_2<Float>,
) {
    // Page 300 and fraction 0.25 give 75; halves round up.
    scrollState.animateScrollTo(0, g0_2((page * fraction.value).roundToInt(), 0, FastOutSlowInEasing))
}
