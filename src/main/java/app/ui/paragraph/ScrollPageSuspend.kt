package app.ui.paragraph

import androidx.compose.runtime.State as j1_2
import keyevent.VirtualKeyEvent
import kotlin.math.roundToInt
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec as g0_2
import androidx.compose.foundation.ScrollState as L_2

internal suspend fun ScrollPageSuspend(
    scrollState: L_2,
    page: Int,
    fraction: j1_2<Float>,
) {
    // Page 300 and fraction 0.25 give 225, the complement of the forward case.
    scrollState.animateScrollTo(
        scrollState.maxValue,
        g0_2((page * (1.0f - fraction.value)).roundToInt(), 0, FastOutSlowInEasing),
    )
}

/** [ScrollPageSuspend] in the call form of the listener that hands on its key event; the key doesn't change the scroll. */
@Suppress("UNUSED_PARAMETER")
internal suspend fun ScrollToPageCoroutine(
    scrollState: L_2,
    event: VirtualKeyEvent,
    page: Int,
    fraction: j1_2<Float>,
) = ScrollPageSuspend(scrollState, page, fraction)
