/*
 * Forwards a trick-play seek with its position, mode and in-trick-play flag to the service,
 * together with the active service type captured in the change data at construction.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.ui.molecules.PlayerHandleState

internal class TrickPlaySeekAction(
    private val service: PlayerLtvService,
    private val changeData: ChannelChangeData
) : (Long, PlayerHandleState, Boolean) -> Unit {


    override fun invoke(
        trickPlayPosition: Long,
        trickPlayMode: PlayerHandleState,
        isInTrickPlay: Boolean
    ) = service.applyTrickPlaySeeking(trickPlayPosition, trickPlayMode, isInTrickPlay)

    private fun PlayerLtvService.applyTrickPlaySeeking(
        trickPlayPosition: Long,
        trickPlayMode: PlayerHandleState,
        isInTrickPlay: Boolean
    ) {
        forwardTrickPlayState(changeData.activeService, trickPlayPosition, trickPlayMode, isInTrickPlay)
    }
}
