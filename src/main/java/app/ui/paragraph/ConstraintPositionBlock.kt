package app.ui.paragraph

import androidx.compose.runtime.State as j1_2
import K0.h_2
import N0.e_2
import N0.f_2
import z.c_2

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
        constraintScope.i().a(ref.b())
        // The margin follows the scroll fraction and never drops below zero.
        constraintScope.n().a(
            ref.e(),
            h_2(((boxScope.f() - offset) * fraction.value).coerceAtLeast(0f / 2)),
        )
    }
}
