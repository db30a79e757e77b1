package app.ui.paragraph

import J.j1_2
import kotlin.math.roundToInt
import v.C_2
import v.g0_2
import w.L_2

internal suspend fun ScrollPageSuspend(
    scrollState: L_2,
    page: Int,
    fraction: j1_2<Float>,
) {
    // Page 300 and fraction 0.25 give 225, the complement of the forward case.
    scrollState.k(
        scrollState.n(),
        g0_2((page * (1.0f - fraction.value)).roundToInt(), 0, C_2.e()),
    )
}
