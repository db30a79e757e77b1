/*
 * Builds the seven-part parental player state from the fixed rating data and session plus the
 * latest configuration triple.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import app.playback.state.ParentalRatingDataVod
import app.tuple.PlayerParentalState
import cts.model.AgeRatingConfiguration
import cts.model.ParentalControlConfiguration
import parental.model.ComfortFeatureResponse
import parental.model.ParentalUnblockSessionResponse

class SessionStateMapper(
    private val ratingData: ParentalRatingDataVod,
    private val session: ParentalUnblockSessionResponse,
    private val service: PlayerVodService
) : Function<Triple<AgeRatingConfiguration, ParentalControlConfiguration, ComfortFeatureResponse>, PlayerParentalState<ParentalRatingDataVod, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> {
    /**
     * The UI flag is read from uiIsActive when each triple arrives, so a UI change on its own
     * emits nothing. The unrated-content lock and the comfort feature flag come from the second
     * and third parts of the triple. The seventh entry is always false.
     */
    override fun apply(triple: Triple<AgeRatingConfiguration, ParentalControlConfiguration, ComfortFeatureResponse>) =
        PlayerParentalState(
            ratingData,
            session,
            service.uiIsActive.value,
            triple.first,
            triple.second.unratedContent.isLocked,
            triple.third.isActive,
            false,
        )
}
