/*
 * Enters trick play. It notifies the UI, pauses playback without stopping the timer and restores
 * the previous playing flag. It then records the trick-play handle state and marks trick play
 * active in the player options.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.ui.molecules.PlayerHandleState

class TrickPlayModeHandler(private val service: PlayerVodService) : (PlayerHandleState) -> Unit {
    override fun invoke(trickPlayMode: PlayerHandleState) {
        with(service) {
            uiFunctions.onTrickPlayStart.invoke()

            val isPlaying = isServicePlaying

            pausePlayback(stopTimer = false, releaseFreezeState = true)

            // The flag read before pausing is written back, so isServicePlaying keeps its
            // pre-pause value, which TrickPlayProgressAction passes to seekTo.
            isServicePlaying = isPlaying

            playerHandleState.value = trickPlayMode
            playerOptions = playerOptions.copy(trickPlayActive = true)
        }
    }
}
