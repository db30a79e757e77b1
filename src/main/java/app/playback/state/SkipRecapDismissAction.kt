/*
 * Back handler for the skip-recap button that clears the component's focus.
 */
package app.playback.state

import app.navigation.layer.FocusComponent

internal val SkipRecapDismissAction: (FocusComponent) -> Unit = {
    it.clearFocus()
}
