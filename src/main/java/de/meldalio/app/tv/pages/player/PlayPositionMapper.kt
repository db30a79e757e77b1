package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function

/**
 * Each emission is replaced by the position freshly read from the active timeline.
 */
internal class PlayPositionMapper(private val service: PlayerVodService) : Function<Number, Long> {
    // The emitted value is ignored; the current position is read from the service.
    fun mapPosition(position: Long): Long {
        return PlayerVodService.getActiveTimeline(service).getPlaybackState().getPosition()
    }

    override fun apply(number: Number): Long = mapPosition(number.toLong())
}
