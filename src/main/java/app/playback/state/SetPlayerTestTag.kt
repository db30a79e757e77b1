/*
 * Moves focus to the navigator target identified by "player".
 */
package app.playback.state

import app.navigation.layer.FocusNavigator

internal object SetPlayerTestTag : (FocusNavigator) -> Unit {
    override fun invoke(it: FocusNavigator) {
        it.focus("player")
    }
}
