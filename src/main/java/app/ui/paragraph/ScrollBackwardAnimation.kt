package app.ui.paragraph

import v.EventMetadata
import v.TweenSpec
import w.ScrollState
import x.Bookmarks

/**
 * Negates delta, so a positive delta moves toward the start.
 */
internal suspend fun scrollBackwardAnimation(
    state: ScrollState,
    delta: Float,
    durationMillis: Int
) {
    Bookmarks.animateScrollBy(
        state = state,
        value = -delta,
        animationSpec = TweenSpec(
            durationMillis = durationMillis,
            easing = EventMetadata.defaultEasing()
        )
    )
}
