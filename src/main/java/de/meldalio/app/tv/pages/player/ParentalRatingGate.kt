/*
 * Holds a play request back until the player first reports BUFFERING. The parental rating check
 * then runs once and the original request is emitted, and take(1) completes the stream.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.playback.state.PlayVodData

class ParentalRatingGate(private val service: PlayerVodService) : Function<PlayVodData, ObservableSource<out PlayVodData>> {
    override fun apply(playVodData: PlayVodData): ObservableSource<out PlayVodData> =
        service.getPlayerControllerOf()
            .playerStates()
            .filter(BufferingStateFilter)
            .doOnNext(ParentalRatingCheck(playVodData, service))
            .take(1L)
            .map(PlayDataSupplier(playVodData))
}
