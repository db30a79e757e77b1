package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.BiPredicate
import app.playback.state.ParentalRatingDataVod
import app.tuple.PlayerParentalState
import cts.model.AgeRatingConfiguration
import parental.model.ParentalUnblockSessionResponse

internal object StateEqualityComparer : BiPredicate<PlayerParentalState<ParentalRatingDataVod, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>, PlayerParentalState<ParentalRatingDataVod, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> {
    override fun test(
        t1: PlayerParentalState<ParentalRatingDataVod, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>,
        t2: PlayerParentalState<ParentalRatingDataVod, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>
    ) = t1.second.sessionId == t2.second.sessionId &&
        t1.second.validUntil == t2.second.validUntil &&
        t1.third == t2.third &&
        t1.fourth == t2.fourth &&
        t1.fifth == t2.fifth &&
        t1.sixth == t2.sixth
}
