/*
 * A suspend function object over density and offset that runs the scroll and all seven animations
 * in parallel. invoke suspends in coroutineScope until every launched child completes, and a
 * failure in any child cancels the others.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.coroutineScope

class SectionAnimationScope(
    private val scrollState: ScrollState,
    private val anim1: Animatable<Float, AnimationVector1D>,
    private val spec: AnimationSpec<Float>,
    private val anim2: Animatable<Float, AnimationVector1D>,
    private val anim3: Animatable<Float, AnimationVector1D>,
    private val anim4: Animatable<Float, AnimationVector1D>,
    private val anim5: Animatable<Float, AnimationVector1D>,
    private val anim6: Animatable<Float, AnimationVector1D>,
    private val anim7: Animatable<Float, AnimationVector1D>,
) : suspend (Density, Offset) -> Unit {
    /**
     * density is ignored, and only offset is forwarded.
     */
    override suspend operator fun invoke(density: Density, offset: Offset) {
        coroutineScope {
            // apply makes the coroutineScope the receiver, so launchAll's launches become its
            // children and are awaited.
            SectionAnimationLaunchScope(
                offset, scrollState, anim1, spec, anim2, anim3, anim4, anim5, anim6, anim7,
            ).apply { launchAll() }
        }
    }
}
