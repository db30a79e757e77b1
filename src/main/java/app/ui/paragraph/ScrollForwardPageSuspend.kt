/*
 * Animates the scroll position to 0 with fast-out slow-in easing. The duration is page
 * milliseconds scaled by the fraction's value at call time.
 */
package app.ui.paragraph

import androidx.compose.runtime.State
import kotlin.math.roundToInt
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState

internal suspend fun ScrollForwardPageSuspend(
    scrollState: ScrollState,
    page: Int,
    fraction: State<Float>,
) {
    // Example: page 400 and fraction 0.25 give a 100 ms tween.
    scrollState.animateScrollTo(0, TweenSpec((page * fraction.value).roundToInt(), 0, FastOutSlowInEasing))
}
