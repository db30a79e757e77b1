package app.ui.paragraph

import androidx.compose.runtime.State
import keyevent.VirtualKeyEvent
import kotlin.math.roundToInt
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState

internal suspend fun ScrollPageSuspend(
    scrollState: ScrollState,
    page: Int,
    fraction: State<Float>,
) {
    // Page 300 and fraction 0.25 give 225, the complement of the forward case.
    scrollState.animateScrollTo(
        scrollState.maxValue,
        TweenSpec((page * (1.0f - fraction.value)).roundToInt(), 0, FastOutSlowInEasing),
    )
}

/** [ScrollPageSuspend] in the call form of the listener that hands on its key event; the key doesn't change the scroll. */
@Suppress("UNUSED_PARAMETER")
internal suspend fun ScrollToPageCoroutine(
    scrollState: ScrollState,
    event: VirtualKeyEvent,
    page: Int,
    fraction: State<Float>,
) = ScrollPageSuspend(scrollState, page, fraction)
