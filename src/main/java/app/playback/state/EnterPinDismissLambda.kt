/*
 * Holds a focus callback that clears focus on the given component.
 */
package app.playback.state

import app.navigation.layer.FocusComponent

internal object EnterPinDismissLambda {
    fun dismissSheet(it: FocusComponent) {
        it.clearFocus()
    }
}
