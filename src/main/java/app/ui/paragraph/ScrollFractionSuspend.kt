package app.ui.paragraph

import v.C_2
import v.g0_2
import w.L_2
import x.a

internal suspend fun ScrollFractionSuspend(
    scrollState: L_2,
    fraction: Float,
    page: Int,
) {
    // Unlike the page variants, nothing is scaled or rounded here.
    scrollState.a(fraction, g0_2(page, 0, C_2.e()))
}
