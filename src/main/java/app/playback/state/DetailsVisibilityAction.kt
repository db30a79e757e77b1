package app.playback.state

import androidx.compose.runtime.MutableState

import keyhandling.ButtonHandle

import app.player.ui.PlayerPageStates as PlayerOverlay

/** Dismisses the button handle while the maxi player state is active. */
internal class DetailsVisibilityAction(
    private val maxiPlayerVisibilityState: MutableState<PlayerOverlay.MaxiPlayerVisibilityState>
) : (ButtonHandle) -> Unit {
    override fun invoke(controlState: ButtonHandle) {
        // Read on every call, not captured. Handles are left untouched while the maxi state is
        // inactive.
        if (maxiPlayerVisibilityState.value.isActive()) {
            controlState.dismiss()
        }
    }
}
