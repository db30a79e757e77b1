/*
 * Behaves like SectionItemAnimation7: it suspends while animating the given Animatable to 1f with
 * the supplied spec and throws on cancellation.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D

class SectionItemAnimation8(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val spec: AnimationSpec<Float>,
) {
    suspend operator fun invoke() {
        animatable.animateTo(1f, spec)
    }
}
