/*
 * For each parental unblock session, builds a stream from three cached settings: the age rating
 * configuration, the parental control configuration and the comfort feature setting.
 * SessionStateMapper maps every combination of them into a parental player state.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import app.playback.state.ParentalRatingDataVod
import app.recordings.CacheRepository
import app.recordings.ParentalConfigs
import app.tuple.PlayerParentalState
import cts.model.AgeRatingConfiguration
import parental.model.ParentalUnblockSessionResponse
import pin.cache.ParentalControlCache

class SessionStateFlow(
    private val service: PlayerVodService,
    private val ratingData: ParentalRatingDataVod
) : Function<ParentalUnblockSessionResponse, ObservableSource<PlayerParentalState<ParentalRatingDataVod, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>> {
    override fun apply(session: ParentalUnblockSessionResponse): ObservableSource<PlayerParentalState<ParentalRatingDataVod, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> {
        val repository = CacheRepository.instance()
        // combineLatest emits only after all three sources have emitted once, and then again
        // whenever any of them changes. The distinctUntilChanged on each input keeps a repeated
        // equal value from producing a new state.
        return Observables.combineLatest(
                ParentalConfigs.observeConfigurations(repository, service.monitoringParams)
                    .distinctUntilChanged(),
                ParentalConfigs.observeParentalConfig(repository, service.monitoringParams)
                    .distinctUntilChanged(),
                ParentalControlCache.observeComfortFeatureCfg().distinctUntilChanged()
            ).map(SessionStateMapper(ratingData, session, service))
    }
}
