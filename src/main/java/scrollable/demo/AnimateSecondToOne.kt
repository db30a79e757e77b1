/*
 * Suspends while animating the given Animatable's value up to one with the caller's spec, e.g. to
 * fade the second element in.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import androidx.compose.animation.core.AnimationSpec

internal suspend fun ScrollableSectionDemo2.Companion.AnimateSecondToOne(
    secondAlpha: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>
) {
    // Returns only once the animation finishes, or throws if another animateTo on this Animatable
    // cancels it.
    secondAlpha.animateTo(targetValue = 1f, animationSpec = animationSpec)
}
