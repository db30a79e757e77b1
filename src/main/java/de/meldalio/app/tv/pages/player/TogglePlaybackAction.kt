/*
 * Callback that sets the handle state to PLAY while the service is playing and to PAUSE otherwise,
 * then stores a copy of the options with trick play off.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.ui.molecules.PlayerHandleState

internal class TogglePlaybackAction(private val service: PlayerVodService) : Function0<Unit> {
    override fun invoke() {
        service.getPlayerHandleState().setValue(
            if (PlayerVodService.isServicePlaying(service)) PlayerHandleState.PLAY else PlayerHandleState.PAUSE
        )
        service.setPlayerOptions(service.getPlayerOptions().copy(isTrickPlayActive = false))
    }
}
