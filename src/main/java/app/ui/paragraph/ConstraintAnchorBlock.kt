/*
 * Builds a constraint block linking a layout to an anchor's start and end, with an end margin
 * scaled by the scrubbing fraction.
 */
package app.ui.paragraph

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstraintRef
import androidx.constraintlayout.compose.ConstrainScope as ConstraintScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope as ViewportInfo

private class ConstraintOnAnchorBlock(
    private val ref: ConstraintRef,
    private val viewport: ViewportInfo,
    private val spacerWidth: Float,
    private val scrubbing: State<Float>
) : (ConstraintScope) -> Unit {

    override fun invoke(constrainAs: ConstraintScope) {
        // Margin follows the scroll fraction across the free space, never below zero
        val width: Dp = Dp(viewport.maxWidth.value - spacerWidth) * scrubbing.value
        // E.g. a 400dp viewport, spacer 100 and fraction 0.5 give a 150dp margin, while a viewport
        // narrower than the spacer is clamped to zero.
        val adjusted: Dp = Dp(width.value.coerceAtLeast((Dp(0f) / 2).value))
        constrainAs.start.linkTo(ref.start)
        constrainAs.end.linkTo(ref.end, margin = adjusted)
    }
}
