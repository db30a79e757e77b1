package app.measure

// Stand-in for the constraintlayout-compose internals that `ConstraintLayout(constraintSet)` inlines
// into its caller, under the names the scrollable section demo 2 gives them (its ScrollableColumnContent):
// the measurer (`FocusRequesterState`), its measure policy (`createScrollMeasurePolicy`), the
// editable/informed constraint sets and the design-info semantics. The policy hands the set to the
// ConstraintLayout stand-in's solver; the design tools (scale, debug bounds, design elements) do nothing.

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.constraintSetMeasurePolicy

/** The constraint set that the layout places its children by. */
typealias SectionState = ConstraintSet

/** A constraint set edited at run time: it bumps the bound state to remeasure (none here). */
interface EventMetadata {
    fun bindState(state: MutableState<Long>)
}

/** A receiver of the layout's information (none here). */
interface ScrollTarget

/** The layout's measurer: no forced scale (NaN), no design elements, no debug bounds. */
class FocusRequesterState {
    fun bind() {}

    fun setTarget(target: ScrollTarget?) {}

    fun scale(): Float = Float.NaN

    fun placeItems(scope: BoxScope, scale: Float) {}
}

/** The layout's measure policy: the children placed by [sectionState] (optimization level and remeasure state unused). */
fun createScrollMeasurePolicy(
    optimizationLevel: Int,
    positionState: MutableState<Long>,
    sectionState: SectionState,
    focusState: FocusRequesterState,
): MeasurePolicy = constraintSetMeasurePolicy(sectionState)

/** The measurer's design information in the semantics (none here). */
fun SemanticsPropertyReceiver.focusRequesterSemantics(state: FocusRequesterState) {}
