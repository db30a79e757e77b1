package app.ui.paragraph

import v.EventMetadata
import v.TweenSpec
import w.ScrollState
import x.Bookmarks

/**
 * A positive delta moves toward maxValue, with the same easing as the backward step.
 */
internal suspend fun scrollForwardAnimation(
    state: ScrollState,
    delta: Float,
    durationMillis: Int
) {
    Bookmarks.animateScrollBy(
        state = state,
        value = delta,
        animationSpec = TweenSpec(
            durationMillis = durationMillis,
            easing = EventMetadata.defaultEasing()
        )
    )
}
