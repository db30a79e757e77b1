/*
 * Combines fixed parental rating and unblock data with freshly loaded age-rating, parental-control
 * and comfort-feature settings into one seven-field tuple. The UI-active flag is read from the
 * service at the moment each triple arrives. Only the unrated-content lock and the comfort
 * feature's active state are taken from the second and third settings, and the last field is
 * always false.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import cts.model.AgeRatingConfiguration
import cts.model.ParentalControlConfiguration
import parental.model.ComfortFeatureResponse
import parental.model.ParentalUnblockSessionResponse
import app.playback.state.ParentalRatingData
import app.tuple.Tuple7

class ProgramStateMapper(
  private val parentalRating: ParentalRatingData,
  private val parentalUnblock: ParentalUnblockSessionResponse,
  private val service: PlayerLtvService
) : Function<Triple<AgeRatingConfiguration, ParentalControlConfiguration, ComfortFeatureResponse>, Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> {

  override fun apply(it: Triple<AgeRatingConfiguration, ParentalControlConfiguration, ComfortFeatureResponse>): Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean> {
    return Tuple7(
      parentalRating,
      parentalUnblock,
      service.uiIsActive.value,
      it.first,
      it.second.unratedContent.isLocked,
      it.third.isActive,
      false
    )
  }
}
