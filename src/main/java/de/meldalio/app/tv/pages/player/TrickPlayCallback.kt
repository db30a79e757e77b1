/*
 * Three-argument callback that passes position, handle state and auto-stop flag unchanged to the
 * service's trick-play seek.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.ui.molecules.PlayerHandleState

internal class TrickPlayCallback(private val service: PlayerVodService) : Function3<Long, PlayerHandleState, Boolean, Unit> {
    override fun invoke(position: Long, trickPlayMode: PlayerHandleState, autoStop: Boolean) {
        onTrickPlay(position, trickPlayMode, autoStop)
    }

    /**
     * Behaves exactly like invoke, for callers that prefer a named method.
     */
    fun onTrickPlay(position: Long, trickPlayMode: PlayerHandleState, autoStop: Boolean) {
        service.seekTrickPlay(position, trickPlayMode, autoStop)
    }
}
