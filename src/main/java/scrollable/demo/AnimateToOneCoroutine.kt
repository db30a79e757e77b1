/*
 * Runs one animation of alpha to 1 with the stored tween. run suspends until it ends, and a later
 * animateTo on the same Animatable cancels it.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec

internal class AnimateToOneCoroutine(
    private val alpha: Animatable<Float, AnimationVector1D>,
    private val spec: TweenSpec<Float>,
) {
    public suspend fun run(): Unit {
        alpha.animateTo(
            targetValue = 1f,
            animationSpec = spec,
        )
    }
}
