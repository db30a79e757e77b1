/*
 * Back handler for the next-episode button that clears the component's focus.
 */
package app.playback.state

import app.navigation.layer.FocusComponent

internal val NextEpisodeDismissAction: (FocusComponent) -> Unit = {
    it.clearFocus()
}
