/*
 * Two stop handlers for trick play, one for the live-TV service and one for the VOD service. Each
 * notifies the UI that trick play stopped, seeks the player to the active timeline's position,
 * resumes only when the service flag says so, and logs the seek at debug level.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.app.tv.pages.player.tag as logTag
import de.meldalio.util.log.Logger

class TrickPlayStopAction(
    private val service: PlayerLtvService,
    private val changeData: ChannelChangeData
) : () -> Unit {
    override fun invoke() {
        with(service) {
            uiFunctions.onTrickPlayStop.invoke()
            // Seeks to the timeline last stored by ProgressBarUpdater, so the player lands where
            // the progress bar was left.
            player.seekTo(
                    positionMs = activeTimeline.position.millis,
                    playWhenReady = isTimeshiftRestartConfirmed
            )
            val tag = PlayerLtvService.getTag()
            val printer = Logger.printer
            if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                printer.log(
                        tag,
                        "STOP TRICK PLAY: ${changeData.activeService}: " +
                                "seekTo: ${activeTimeline.position.millis} playWhenReady: $isTimeshiftRestartConfirmed",
                        null, null, null
                )
            }
        }
    }
}

class VodTrickPlayStopAction(private val service: PlayerVodService) : () -> Unit {
    override fun invoke() {
        with(service) {
            uiFunctions.onTrickPlayStop.invoke()

            // The VOD variant seeks to the position inside the player window and resumes based on
            // isServicePlaying.
            getPlayerControllerOf().seekTo(activeTimeline.playerTimeline.playerPositionInWindow, isServicePlaying)

            val tag = PlayerVodService.logTag
            val log = Logger.sink
            if (log != null && Logger.level <= Logger.Level.DEBUG) {
                log(
                    tag,
                    "STOP TRICK PLAY: VOD: seekTo: ${activeTimeline.playerTimeline.playerPositionInWindow} playWhenReady: $isServicePlaying",
                    null,
                    null,
                    null,
                )
            }
        }
    }
}
