package app.ui.paragraph

import v.C_2
import v.g0_2
import w.L_2
import x.a

internal suspend fun ScrollBackSuspend(scrollState: L_2, delta: Float, duration: Int) {
    // delta is negated here, so a delta of 30 is passed on as -30.
    scrollState.a(-delta, g0_2(duration, 0, C_2.e()))
}
