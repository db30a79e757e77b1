/*
 * Animates a scroll state to its start or its end depending on the pressed key, with a duration
 * that scales with the given distance.
 */
package app.ui.paragraph

import keyevent.VirtualKeyEvent
import androidx.compose.runtime.State
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import kotlin.math.roundToInt
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState

internal suspend fun channelUpScrollAnimation(
    state: ScrollState,
    key: VirtualKeyEvent,
    scrollDistance: Int,
    scrollTime: State<Float>
) {
    val scrollValue: Int = if (key.virtualKey == KeyCodeConfig.CHANNEL_UP_KEY) 0 else state.maxValue
    // Duration is scrollDistance times scrollTime's value, read once per call and rounded: 300 ×
    // 2.5 gives 750 ms.
    return state.animateScrollTo(
        value = scrollValue,
        animationSpec = TweenSpec(
            durationMillis = (scrollDistance * scrollTime.value).roundToInt(),
            easing = FastOutSlowInEasing
        )
    )
}
