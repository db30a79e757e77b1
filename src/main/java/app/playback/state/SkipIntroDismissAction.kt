/*
 * Back handler for the skip-intro button that clears the component's focus.
 */
package app.playback.state

import app.navigation.layer.FocusComponent

internal val SkipIntroDismissAction: (FocusComponent) -> Unit = {
    it.clearFocus()
}
