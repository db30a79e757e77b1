/*
 * Answers a section drag by running a scroll step on the given ScrollState alongside seven
 * Animatables, each moving to a fixed target of 0 or 1 with one shared spec. The coroutineScope
 * makes the caller suspend until every child finishes, and a failure in any child cancels its
 * siblings.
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

// Starts the scroll and all section animations concurrently and returns when all have finished.
internal suspend fun Density.SectionDragHandler(
  offset: Offset,
  scrollState: ScrollState,
  animationSpec: AnimationSpec<Float>,
  firstAnimatable: Animatable<Float, AnimationVector1D>,
  secondAnimatable: Animatable<Float, AnimationVector1D>,
  thirdAnimatable: Animatable<Float, AnimationVector1D>,
  fourthAnimatable: Animatable<Float, AnimationVector1D>,
  fifthAnimatable: Animatable<Float, AnimationVector1D>,
  sixthAnimatable: Animatable<Float, AnimationVector1D>,
  seventhAnimatable: Animatable<Float, AnimationVector1D>
) {
  coroutineScope {
    // The value built from the offset and scroll state is invoked at once, in its own child so
    // scrolling overlaps the animations.
    launch { scrollable.demo.ScrollableSectionScrollBy200(offset, scrollState)() }
    // Separate launches let the animations run together; calling animateTo in sequence would chain
    // their durations.
    launch { firstAnimatable.animateTo(0f, animationSpec) }
    launch { secondAnimatable.animateTo(0f, animationSpec) }
    // The third through sixth animatables target 1f, while the first, second and seventh target
    // 0f.
    launch { thirdAnimatable.animateTo(1f, animationSpec) }
    launch { fourthAnimatable.animateTo(1f, animationSpec) }
    launch { fifthAnimatable.animateTo(1f, animationSpec) }
    launch { sixthAnimatable.animateTo(1f, animationSpec) }
    launch { seventhAnimatable.animateTo(0f, animationSpec) }
  }
}
