package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.ObservableSource as j_2
import io.reactivex.rxjava3.functions.Function as k_2
import app.playback.state.PlayVodData

/**
 * Built from player states through BufferingStateFilter, ParentalRatingCheck and PlayDataSupplier.
 * Its output is the same play data object.
 */
class ParentalRatingGate(private val service: PlayerVodService) : k_2<PlayVodData, j_2<out PlayVodData>> {
    override fun apply(playVodData: PlayVodData): j_2<out PlayVodData> =
        service.getPlayerControllerOf()
            .playerStates()
            .filter(BufferingStateFilter)
            .doOnNext(ParentalRatingCheck(playVodData, service))
            .take(1L)
            .map(PlayDataSupplier(playVodData))
}
