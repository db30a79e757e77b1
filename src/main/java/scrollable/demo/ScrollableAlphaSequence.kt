/*
 * Runs one transition as a suspend function of density and offset. It starts the scroll toward the
 * offset and seven alpha animations at the same time, and all of them share one animation spec.
 * The density argument is not read.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.ScrollState

class ScrollableAlphaSequence(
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
    override suspend fun invoke(density: Density, offset: Offset) {
        // coroutineScope returns only after every launched child finishes. If one child throws,
        // the others are cancelled and the exception propagates to the caller.
        coroutineScope {
            launch { offsetScrollLaunch(offset, scrollState) }
            launch { alphaLaunchB(alphaD, spec) }
            launch { alphaLaunchC(alphaT, spec) }
            // alphaU, alphaW and alphaX animate to fully opaque (1f), while alphaV and alphaY
            // animate to transparent (0f).
            launch { alphaU.animateTo(1f, spec) }
            launch { alphaV.animateTo(0f, spec) }
            launch { alphaW.animateTo(1f, spec) }
            launch { alphaX.animateTo(1f, spec) }
            launch { alphaY.animateTo(0f, spec) }
        }
    }
}
