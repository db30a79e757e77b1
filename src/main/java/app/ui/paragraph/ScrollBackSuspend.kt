package app.ui.paragraph

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec as g0_2
import androidx.compose.foundation.ScrollState as L_2
import androidx.compose.foundation.gestures.animateScrollBy

internal suspend fun ScrollBackSuspend(scrollState: L_2, delta: Float, duration: Int) {
    // delta is negated here, so a delta of 30 is passed on as -30.
    scrollState.animateScrollBy(-delta, g0_2(duration, 0, FastOutSlowInEasing))
}
