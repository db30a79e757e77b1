/*
 * Applies one trick-play step of delta milliseconds. It offsets the active timeline, notifies the
 * UI, rebuilds the progress bar with the step size in seconds and seeks the player to the new
 * window position. It then logs at debug level and stores the new timeline as active.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.app.tv.pages.player.tag as logTag
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.app.tv.pages.player.timeline.Timeline
import de.meldalio.util.log.Logger
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class TrickPlayProgressAction(private val service: PlayerVodService) : (Long, PlayerHandleState) -> Unit {
    override fun invoke(delta: Long, trickPlayMode: PlayerHandleState) {
        with(service) {
            // Successive steps build on each other, because the offset applies to the timeline
            // stored at the end of the previous call.
            val newTimeline = with(Timeline) { activeTimeline.withOffset(delta) }

            uiFunctions.onTrickPlayProgress.invoke()

            with(progressbarData) {
                // update progress state
                value = newTimeline.buildProgress(context).copy(
                    skipTime = abs(TimeUnit.MILLISECONDS.toSeconds(delta).toInt()),
                )
            }

            playerHandleState.value = trickPlayMode
            // The playing flag, restored to its pre-pause value by TrickPlayModeHandler, is passed
            // along with the new position.
            getPlayerControllerOf().seekTo(newTimeline.playerTimeline.playerPositionInWindow, isServicePlaying)

            val tag = PlayerVodService.logTag
            val log = Logger.sink
            if (log != null && Logger.level <= Logger.Level.DEBUG) {
                log(
                    tag,
                    "PROGRESSBAR UPDATE: ${trickPlayMode.name}: timeline: $newTimeline progressbar: ${progressbarData.value}",
                    null,
                    null,
                    null,
                )
            }

            // The new timeline is stored only after the seek and the log, so the next step starts
            // from this position.
            activeTimeline = newTimeline
        }
    }
}
