/*
 * Handles a trick-play progress tick by rebuilding the active timeline at the new position,
 * publishing progress bar data and the handle state, and seeking the player there. The new
 * timeline is stored in the service only at the end, so everything before that works from the
 * local copy.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.util.log.Logger
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ProgressBarUpdater(private val service: PlayerLtvService) :
    (Long, PlayerHandleState) -> Unit {

    override fun invoke(position: Long, trickPlayMode: PlayerHandleState) = service.updateProgressBar(position, trickPlayMode)

    private fun PlayerLtvService.updateProgressBar(t: Long, trickPlayMode: PlayerHandleState) {
        // With a live EIT event present, programs come from the out-of-band EIT listings map;
        // otherwise from the current channel schedule, or an empty list when that is null.
        val channels =
                if (liveProgramEitEvent.value != null) outOfBandEitEventsListingsMap.value.values.toList()
                else currentChannelSchedule ?: emptyList()
        val timeline = activeTimeline.withPosition(
                location = t,
                programs = channels
        )
        uiFunctions.onTrickPlayProgress.invoke()
        // progressTime is the absolute number of whole seconds, e.g. -90500 ms truncates to -90
        // and becomes 90.
        progressbarData.value = timeline.toProgressbarData(context).copy(
                progressTime = abs(TimeUnit.MILLISECONDS.toSeconds(t).toInt())
        )
        playerHandleState.value = trickPlayMode
        // Seeks to the timeline's position rather than the raw input, and plays only when
        // timeshift restart is confirmed.
        player.seekTo(
                positionMs = timeline.position.millis,
                playWhenReady = isTimeshiftRestartConfirmed
        )
        val tag = PlayerLtvService.getTag()
        val printer = Logger.printer
        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
            printer.log(
                    tag,
                    "PROGRESSBAR UPDATE: ${trickPlayMode.name}: timeline: $timeline progressbar: ${progressbarData.value}",
                    null, null, null
            )
        }
        activeTimeline = timeline
    }

}
