/*
 * Acts as a suspend function of density and offset. Each invoke builds an AnimateSectionsCoroutine
 * from the stored state and the given offset. That object launches its coroutines inside a fresh
 * coroutineScope, so invoke returns only after every one of them has finished.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.Density
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.coroutineScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.ScrollState

internal class ScrollableSectionCoroutine(
    private val scrollState: ScrollState,
    private val alphaD: Animatable<Float, AnimationVector1D>,
    private val spec: AnimationSpec<Float>,
    private val alphaT: Animatable<Float, AnimationVector1D>,
    private val alphaU: Animatable<Float, AnimationVector1D>,
    private val alphaV: Animatable<Float, AnimationVector1D>,
    private val alphaW: Animatable<Float, AnimationVector1D>,
    private val alphaX: Animatable<Float, AnimationVector1D>,
    private val alphaY: Animatable<Float, AnimationVector1D>,
) : suspend (Density, Offset) -> Unit {
    override suspend fun invoke(density: Density, offset: Offset): Unit {
        // If any child coroutine fails, coroutineScope cancels its siblings and rethrows that
        // failure from invoke.
        coroutineScope {
            // Arguments bind by position, so the names shift: alphaD fills the alphaE slot and
            // alphaT the alphaU slot, on up to alphaY in the alphaZ slot, which makes alphaV and
            // alphaY the two handed to the zero helpers.
            AnimateSectionsCoroutine(
                offset,
                scrollState,
                alphaD,
                spec,
                alphaT,
                alphaU,
                alphaV,
                alphaW,
                alphaX,
                alphaY,
            ).animate(this)
        }
    }
}
