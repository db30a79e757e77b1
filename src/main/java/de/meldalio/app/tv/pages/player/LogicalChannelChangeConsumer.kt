/*
 * Applies a new logical channel to shared player state. Player options are deactivated and then
 * given the channel's qualities, and the channel becomes the current one. The programme-info lock
 * state at that moment is saved as the previous lock.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.app.tv.pages.player.tag as logTag
import io.reactivex.rxjava3.functions.Consumer
import app.playback.state.applyChannelQualities
import app.playback.state.deactivate
import de.meldalio.util.log.Logger
import feeds.LogicalChannel

class LogicalChannelChangeConsumer(val service: PlayerLtvService) : Consumer<LogicalChannel> {
    override fun accept(t: LogicalChannel) {
        onLogicalChannelChanged(t)
    }

    fun onLogicalChannelChanged(it: LogicalChannel) {
        service.playerOptions.deactivate()
        service.playerOptions.applyChannelQualities(it)

        service.currentLogicalChannel.value = it
        // Read after the current channel is set, from whatever lock state the service holds at
        // that moment.
        service.previousProgramLocked =
            service.parentalRatingLockState.value.isProgramInfoLocked()

        val tag = PlayerLtvService.logTag
        val log = Logger.logFunction
        if (log != null && Logger.level <= Logger.Level.DEBUG) {
            log(
                tag,
                "LOGICAL CHANNEL CHANGE: currentLogicalChannel id: ${it.serviceId} " +
                    "name: ${it.stationId}, currentFastZappingChannelIndex = null",
                null,
                null,
                null
            )
        }
    }
}
