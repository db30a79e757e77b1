/*
 * During trick play, publishes a progress bar value built from the timeline, with the thumbnail
 * tile for the current position, and logs each update.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.util.log.Logger

internal suspend fun PlayerVodService.updateProgressbarTrickPlay(
    timeline: PlaybackTimeline,
    stopAtTarget: Boolean,
    targetPosition: Float,
    state: PlayerHandleState
) {
    timeline.buildProgress(context).copy(
        thumbnailTile = playerControllerOf.fetchThumbnailTile(timeline.playerTimeline.playerPositionInWindow)
    ).apply {
        progressbarData.value = this
        // Pausing needs an exact float match, so a position that moves past the target without
        // equaling it keeps trick play running.
        if (stopAtTarget && playerPosition == targetPosition) {
            pauseTrickPlay()
        }
    }.also {
        Logger.debug(PlayerVodService.TAG) { "PROGRESSBAR UPDATE: TRICK PLAY ${state.name}: timeline: $timeline progressbar: $it" }
    }
}
