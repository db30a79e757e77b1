/*
 * Starts eight sibling coroutines in the receiving CoroutineScope. One scrolls using the stored
 * offset, and the other seven each drive one of the seven animatables with the shared spec.
 * launchAll returns as soon as all eight are launched, so waiting for them and cancelling them is
 * up to the enclosing scope.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SectionAnimationLaunchScope(
    private val offset: Offset,
    private val scrollState: ScrollState,
    private val anim1: Animatable<Float, AnimationVector1D>,
    private val spec: AnimationSpec<Float>,
    private val anim2: Animatable<Float, AnimationVector1D>,
    private val anim3: Animatable<Float, AnimationVector1D>,
    private val anim4: Animatable<Float, AnimationVector1D>,
    private val anim5: Animatable<Float, AnimationVector1D>,
    private val anim6: Animatable<Float, AnimationVector1D>,
    private val anim7: Animatable<Float, AnimationVector1D>,
) {
    /**
     * This is an extension on CoroutineScope, so it needs a scope receiver, such as the
     * coroutineScope block in SectionAnimationScope.
     */
    fun CoroutineScope.launchAll() {
        // Launch order does not sequence the work: the scroll and all animations run at the same
        // time.
        launch { ScrollSectionCoroutine(offset, scrollState).invoke() }
        launch { ResetSection2Coroutine(anim1, spec).invoke() }
        launch { ResetSection3Coroutine(anim2, spec).invoke() }
        launch { ResetSection4Coroutine(anim3, spec).invoke() }
        launch { ResetSection5Coroutine(anim4, spec).invoke() }
        launch { ResetSection6Coroutine(anim5, spec).invoke() }
        // The last two jobs use SectionItemAnimation7 and SectionItemAnimation8, which animate
        // anim6 and anim7 to 1f.
        launch { SectionItemAnimation7(anim6, spec).invoke() }
        launch { SectionItemAnimation8(anim7, spec).invoke() }
    }
}
