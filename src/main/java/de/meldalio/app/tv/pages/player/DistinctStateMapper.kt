package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.playback.state.ParentalRatingDataVod
import app.tuple.PlayerParentalState
import cts.model.AgeRatingConfiguration
import parental.model.ParentalUnblockSessionResponse

/**
 * Applies StateEqualityComparer so downstream sees a new state only when a compared field changes.
 */
object DistinctStateMapper : Function<Observable<PlayerParentalState<ParentalRatingDataVod, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>, ObservableSource<PlayerParentalState<ParentalRatingDataVod, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>> {
    override fun apply(it: Observable<PlayerParentalState<ParentalRatingDataVod, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>) =
        it.distinctUntilChanged(StateEqualityComparer)
}
