/*
 * Models what a background holds: nothing, a page image with its behavior and focus state, or a
 * player image with just a URL.
 */
package app.background

import app.lane.resourceUrl
import app.navigation.DrawableIds
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior

sealed class BackgroundState {

    /**
     * Replaces a null update and is the starting value of both stored states.
     */
    data object Hidden : BackgroundState()

    data class Page(
        val backgroundImageUrl: String,
        val behavior: Behavior,
        val pageFocusState: PageFocusState,
    ) : BackgroundState()

    data class Player(
        val backgroundImageUrl: String,
    ) : BackgroundState()

    companion object {
        val label: String = resourceUrl(
            id = DrawableIds.background,
        )
    }
}

/** A copy with another [behavior] and focus state, as the background tests name the page focus state. */
fun BackgroundState.Page.copy(behavior: Behavior = this.behavior, focusState: PageFocusState): BackgroundState.Page =
    BackgroundState.Page(backgroundImageUrl, behavior, focusState)
