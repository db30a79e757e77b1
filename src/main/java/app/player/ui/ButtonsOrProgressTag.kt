/*
 * Names the focus target by the maxi player's visibility state, read on each call:
 * functionalButtons while visible, otherwise progressbar.
 */
package app.player.ui

import androidx.compose.runtime.MutableState

internal class ButtonsOrProgressTag(
    private val visibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>
) {
    fun tag(): String = if (visibilityState.value.visible) {
        "functionalButtons"
    } else {
        "progressbar"
    }
}
