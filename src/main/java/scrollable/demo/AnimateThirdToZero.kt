/*
 * Suspends while animating the given Animatable's value to zero with the caller's spec, e.g. to
 * fade the third element out.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import androidx.compose.animation.core.AnimationSpec

internal suspend fun ScrollableSectionDemo2.Companion.AnimateThirdToZero(
    thirdAlpha: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>
) {
    // Returns only once the animation finishes, or throws if another animateTo on this Animatable
    // cancels it.
    thirdAlpha.animateTo(targetValue = 0f, animationSpec = animationSpec)
}
