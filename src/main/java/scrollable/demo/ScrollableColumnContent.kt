/*
 * Builds a full-width column that shows the five animated sections from ScrollableSectionContent,
 * laid out by a MultiMeasureLayout whose policy comes from createScrollMeasurePolicy. A remembered
 * Long position and a remembered FocusRequesterState are shared by the measure policy, the section
 * state and the semantics blocks. When focusState.scale() returns a number, the layout is scaled
 * uniformly and placed in a Box where focusState also places items. When it returns NaN, the
 * layout is emitted directly, with no Box and no scaling.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import app.draw.effects.scaleUniform
import androidx.compose.foundation.layout.ColumnScope as LaneSectionState
import app.measure.EventMetadata
import app.measure.FocusRequesterState
import app.measure.ScrollTarget
import app.measure.SectionState
import app.measure.createScrollMeasurePolicy

class ScrollableColumnContent(
    private val sectionState: SectionState,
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
    @Composable
    fun renderScrollableColumn(receiver: LaneSectionState) {
        val modifier = Modifier.fillMaxWidth()
        val scrollContent = ScrollableSectionContent(
            scrollState, anim1, spec, anim2, anim3, anim4, anim5, anim6, anim7,
        )
        // Remembered so the position survives recomposition; it starts at 0 and is shared with the
        // measure policy and, for EventMetadata sections, with the section state.
        val positionState = remember { mutableStateOf(0L) }
        val focusState = remember { FocusRequesterState() }
        val measurePolicy = createScrollMeasurePolicy(
            257,
            positionState = positionState,
            sectionState = sectionState,
            focusState = focusState,
        )
        // Only EventMetadata section states get the position binding; other section states are
        // left unbound.
        if (sectionState is EventMetadata) {
            sectionState.bindState(positionState)
        }
        // A section state that is not a ScrollTarget passes a null target.
        focusState.setTarget(sectionState as? ScrollTarget)

        val l = focusState.scale()
        // NaN is the only value that skips scaling; any other value, including 0, goes to
        // scaleUniform, for example 0.5 gives a half-scale modifier and is also passed to
        // placeItems.
        if (!l.isNaN()) {
            val scaled = modifier.scaleUniform(l)
            Box {
                MultiMeasureLayout(
                    content = { ScrollableSemanticsWrapper(focusState) { scrollContent.renderContent() }.renderWrapped() },
                    modifier = scaled.semantics { ScrollableSemanticsModifier(focusState).applySemantics(this) },
                    measurePolicy = measurePolicy,
                )
                // Runs in the Box scope after the layout is emitted, with the same scale l.
                focusState.placeItems(this, l)
            }
        } else {
            // Same content and policy as the scaled branch, but it uses ComposableWrapper and
            // SemanticsModifierLambda instead of the scrollable variants.
            MultiMeasureLayout(
                content = { ComposableWrapper(focusState) { scrollContent.renderContent() }.renderWrapped() },
                modifier = modifier.semantics { SemanticsModifierLambda(focusState).applySemantics(this) },
                measurePolicy = measurePolicy,
            )
        }
    }
}
