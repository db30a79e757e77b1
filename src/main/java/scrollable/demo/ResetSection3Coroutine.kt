/*
 * Suspends while animating a float Animatable back to 0f.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D

/**
 * Returns the animateTo result; any newer animation on this Animatable cancels this one.
 */
suspend fun ResetSection3Coroutine(
    animatable: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>
) = animatable.animateTo(0f, animationSpec)
