/*
 * Animates a relative scroll of fraction pixels over page milliseconds with fast-out slow-in
 * easing. Positive values move forward and negative values move back.
 */
package app.ui.paragraph

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

internal suspend fun ScrollFractionSuspend(
    scrollState: ScrollState,
    fraction: Float,
    page: Int,
) {
    scrollState.animateScrollBy(fraction, TweenSpec(page, 0, FastOutSlowInEasing))
}
