package app.ui.paragraph

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.stopScroll

/**
 * Stops the scroll in progress on the given state.
 */
internal suspend fun ScrollToStartSuspend(state: ScrollState) {
    state.stopScroll()
}
