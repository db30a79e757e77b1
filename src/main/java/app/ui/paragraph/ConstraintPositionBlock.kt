package app.ui.paragraph

import androidx.compose.runtime.State as j1_2
import androidx.compose.ui.unit.Dp as h_2
import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2
import androidx.compose.foundation.layout.BoxWithConstraintsScope as c_2

internal class ConstraintPositionBlock(
    private val ref: f_2,
    private val boxScope: c_2,
    private val offset: Float,
    private val fraction: j1_2<Float>,
) : (e_2) -> Unit {

    /**
     * Example: f() 200, offset 40 and fraction 0.5 give 80; f() below offset gives 0.
     */
    override fun invoke(constraintScope: e_2) {
        constraintScope.start.linkTo(ref.start)
        // The margin follows the scroll fraction and never drops below zero.
        constraintScope.end.linkTo(
            ref.end,
            h_2(((boxScope.maxWidth.value - offset) * fraction.value).coerceAtLeast(0f / 2)),
        )
    }
}
