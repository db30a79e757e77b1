package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function

class RecordingDurationMapper(private val service: PlayerLtvService) : Function<Long, Long> {

    override fun apply(t: Long): Long {
        // Discards the input and returns the wall-clock time of the recording's playing position,
        // the time its EIT events are compared with.
        return service.activeTimeline.playerTimeline.run { windowStartTime + playerPositionInWindow }
    }
}
