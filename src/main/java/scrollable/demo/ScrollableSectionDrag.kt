/*
 * Starts a scroll and seven float animations at once and suspends until all of them finish. Each
 * launch is a child of coroutineScope, so they run concurrently; if one fails, the scope cancels
 * the others and rethrows.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Density is the receiver, so it stays an implicit receiver inside every launched block.
 */
suspend fun Density.ScrollableSectionDrag(
    offset: Offset,
    scrollState: ScrollState,
    animatable1: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>,
    animatable2: Animatable<Float, AnimationVector1D>,
    animatable3: Animatable<Float, AnimationVector1D>,
    animatable4: Animatable<Float, AnimationVector1D>,
    animatable5: Animatable<Float, AnimationVector1D>,
    animatable6: Animatable<Float, AnimationVector1D>,
    animatable7: Animatable<Float, AnimationVector1D>
) = coroutineScope {
    // Only the scroll gets offset; every animation shares the same animationSpec.
    launch { ScrollToStartAction(offset, scrollState) }
    launch { AnimateFirstToZero(animatable1, animationSpec) }
    launch { AnimateSecondToZero(animatable2, animationSpec) }
    launch { AnimateThirdToZero(animatable3, animationSpec) }
    launch { AnimateFourthToZero(animatable4, animationSpec) }
    // Only animatable5 and animatable6 go to the ToOne helpers; the other five go to the Zero
    // helpers.
    launch { AnimateFirstToOne(animatable5, animationSpec) }
    launch { AnimateSecondToOne(animatable6, animationSpec) }
    launch { AnimateFifthToZero(animatable7, animationSpec) }
}
