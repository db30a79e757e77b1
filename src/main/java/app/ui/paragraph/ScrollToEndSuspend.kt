package app.ui.paragraph

import w.ScrollState
import x.Bookmarks

/**
 * Only delegates to Bookmarks.scrollToEdge with the given state.
 */
internal suspend fun ScrollToEndSuspend(state: ScrollState) {
    Bookmarks.scrollToEdge(state)
}
