package de.meldalio.app.tv.pages.player

import de.meldalio.util.log.Logger

class TrickPlayStopAction(
    private val service: PlayerLtvService,
    private val changeData: ChannelChangeData
) : () -> Unit {
    override fun invoke() {
        with(service) {
            uiFunctions.onTrickPlayStop.invoke()
            // Seeks to the position ProgressBarUpdater last stored in activeTimeline.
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
