package app.playback.state

import J.f0_2

import keyhandling.ButtonHandle

import player.PlayerOverlay

/** Dismisses the button handle while the maxi player state is active. */
internal class DetailsVisibilityAction(
    private val maxiPlayerVisibilityState: f0_2<PlayerOverlay.MaxiPlayerState>
) : (ButtonHandle) -> Unit {
    override fun invoke(controlState: ButtonHandle) {
        // Read on every call, not captured. Handles are left untouched while the maxi state is
        // inactive.
        if (maxiPlayerVisibilityState.value.isActive()) {
            controlState.dismiss()
        }
    }
}
