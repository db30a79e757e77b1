package app.ui.paragraph

import w.L_2
import x.e

// Stops any scroll that is running on the state.
internal suspend fun ScrollToStartSuspend(scrollState: L_2) {
    // Takes only the state; no target or timing is passed.
    scrollState.e()
}
