/*
 * Emits five ScrollableSection entries in a fixed order, followed by a spacer tagged "spacer".
 * Each section gets a handler object built from the same scroll state, spec and seven animatables,
 * a null second argument, and a content lambda that uses only one or two of those animatables.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import app.lane.ScrollableSection
import app.layout.SpacerCompose

class ScrollableSectionContent(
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
     * None of the handler objects are remembered, so each composition builds new ones. The order
     * of these calls sets the order in which the children are emitted.
     */
    @Composable
    fun renderContent() {
        ScrollableSection(
            ScrollableSectionCoroutine(scrollState, anim1, spec, anim2, anim3, anim4, anim5, anim6, anim7),
            null,
            { SectionButtonContent(anim1).Content(this) },
        )
        ScrollableSection(
            ScrollableAlphaSequence(scrollState, anim1, spec, anim2, anim3, anim4, anim5, anim6, anim7),
            null,
            { composeButtonSection(anim2) },
        )
        // drawContent takes anim4 before anim3.
        ScrollableSection(
            SectionDragHandler(scrollState, anim1, spec, anim2, anim3, anim4, anim5, anim6, anim7),
            null,
            { drawContent(anim4, anim3) },
        )
        ScrollableSection(
            ScrollableSectionDrag(scrollState, anim1, spec, anim2, anim3, anim4, anim5, anim6, anim7),
            null,
            { layoutButtonBox(anim5) },
        )
        // SectionButtonsContent takes anim7 before anim6.
        ScrollableSection(
            SectionAnimationScope(scrollState, anim1, spec, anim2, anim3, anim4, anim5, anim6, anim7),
            null,
            { SectionButtonsContent(anim7, anim6).Content(this) },
        )
        // The height is 1080.dp / 2 = 540.dp. The "spacer" layoutId lets a measure policy pick out
        // this child by id.
        SpacerCompose(Modifier.height((1080.dp / 2)).layoutId("spacer"))
    }
}
