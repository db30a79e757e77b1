/*
 * Fans one call out into eight concurrent coroutines in the caller's scope. One passes the stored
 * offset and scroll state to ScrollToItemEffect. The other seven each pass one Animatable, with
 * the shared spec, to a helper. The launches return at once, so the order of the calls below does
 * not set the order in which the coroutines finish.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.ScrollState

internal class AnimateSectionsCoroutine(
    private val offset: Offset,
    private val scrollState: ScrollState,
    private val alphaE: Animatable<Float, AnimationVector1D>,
    private val spec: AnimationSpec<Float>,
    private val alphaU: Animatable<Float, AnimationVector1D>,
    private val alphaV: Animatable<Float, AnimationVector1D>,
    private val alphaW: Animatable<Float, AnimationVector1D>,
    private val alphaX: Animatable<Float, AnimationVector1D>,
    private val alphaY: Animatable<Float, AnimationVector1D>,
    private val alphaZ: Animatable<Float, AnimationVector1D>,
) {
    /**
     * Returns without waiting for any job; the given scope owns all eight, so cancelling it stops
     * them together.
     */
    fun animate(scope: CoroutineScope){
        scope.launch { ScrollToItemEffect(offset, scrollState) }
        scope.launch { AnimateToOne(alphaE, spec) }
        scope.launch { AnimateToOneSecond(alphaU, spec) }
        scope.launch { AnimateToOneThird(alphaV, spec) }
        scope.launch { AnimateToZero(alphaW, spec) }

        scope.launch { AnimateToOneFourth(alphaX, spec) }
        scope.launch { AnimateToOneFifth(alphaY, spec) }
        scope.launch { AnimateToZeroSecond(alphaZ, spec) }
    }
}
