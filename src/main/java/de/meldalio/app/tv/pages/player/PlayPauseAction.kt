/*
 * Sets the handle state to PLAY when timeshift restart is confirmed and to PAUSE otherwise, then
 * marks trick play inactive in the player options.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.ui.molecules.PlayerHandleState

class PlayPauseAction(private val service: PlayerLtvService) : () -> Unit {
    override fun invoke() = with(service) {
        playerHandleState.value =
                if (isTimeshiftRestartConfirmed) PlayerHandleState.PLAY else PlayerHandleState.PAUSE
        playerOptions.setTrickPlayActive(false)
    }

}
