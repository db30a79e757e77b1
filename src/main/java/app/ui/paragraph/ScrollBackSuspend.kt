/*
 * Animates the scroll position backward by delta pixels over duration milliseconds, with no delay
 * and fast-out slow-in easing.
 */
package app.ui.paragraph

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

internal suspend fun ScrollBackSuspend(scrollState: ScrollState, delta: Float, duration: Int) {
    // Negating delta turns a positive step into a backward scroll, and ScrollState stops at 0
    // rather than going past it.
    scrollState.animateScrollBy(-delta, TweenSpec(duration, 0, FastOutSlowInEasing))
}
