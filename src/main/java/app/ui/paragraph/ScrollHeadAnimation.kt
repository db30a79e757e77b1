package app.ui.paragraph

import J.State
import rd.roundToInt
import v.EventMetadata
import v.TweenSpec
import w.ScrollState

/**
 * Always targets 0; duration is distance times time, e.g. 120 * 2.5 gives 300 ms.
 */
internal suspend fun scrollHeadAnimation(
    state: ScrollState,
    scrollDistance: Int,
    scrollTime: State<Float>
) {
    return state.animateScrollTo(
        value = 0,
        animationSpec = TweenSpec(
            durationMillis = (scrollDistance * scrollTime.value).roundToInt(),
            easing = EventMetadata.defaultEasing()
        )
    )
}
