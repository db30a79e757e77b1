/*
 * Supplies a constraint block that pins a layout's start to the reference's start and its end to
 * the reference's end, with a margin scaled by a fraction. The fraction is a State read on each
 * call, so the margin uses its current value.
 */
package app.ui.paragraph

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.foundation.layout.BoxWithConstraintsScope

internal class ConstraintPositionBlock(
    private val ref: ConstrainedLayoutReference,
    private val boxScope: BoxWithConstraintsScope,
    private val offset: Float,
    private val fraction: State<Float>,
) : (ConstrainScope) -> Unit {

    override fun invoke(constraintScope: ConstrainScope) {
        constraintScope.start.linkTo(ref.start)
        // The margin follows the scroll fraction and never drops below zero.
        constraintScope.end.linkTo(
            ref.end,
            Dp(((boxScope.maxWidth.value - offset) * fraction.value).coerceAtLeast(0f / 2)),
        )
    }
}
