/*
 * Starts trick play: notifies the UI, pauses playback without touching playWhenReady, then sets
 * isPlaying, the handle state and the trick-play flag.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.ui.molecules.PlayerHandleState

class TrickPlayModeSetter(private val service: PlayerLtvService) : (PlayerHandleState) -> Unit {

    override fun invoke(trickPlayMode: PlayerHandleState) = service.applyTrickPlayMode(trickPlayMode)

    private fun PlayerLtvService.applyTrickPlayMode(trickPlayMode: PlayerHandleState) {
        uiFunctions.onTrickPlayStart.invoke()
        // Read before pausing, so isPlaying follows the confirmation flag as it stood before
        // pausePlayback ran.
        val willPlayInstantly = isTimeshiftRestartConfirmed
        pausePlayback(autoCancelPlaybackPendingError = false, doNotModifyPlayWhenReady = true)
        isPlaying = willPlayInstantly
        playerHandleState.value = trickPlayMode
        playerOptions.setTrickPlayActive(true)
    }
}
