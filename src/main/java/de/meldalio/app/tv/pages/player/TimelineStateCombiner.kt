/*
 * Pairs each listing list with the merged out-of-band EIT events and the channel's service,
 * logical channel and black-screening flag. The merge reads the service's stored events on every
 * call, folds in this data's events and recalculates durations. The merged list is only returned
 * in the tuple and is not written back to the service.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.tv.cts.model.Listing
import app.eit.EitEventMessage
import app.eit.mergeEvents
import app.eit.recalculateDurations
import feeds.LogicalChannel
import player.model.OutOfBandEitData
import app.tuple.Tuple5

class TimelineStateCombiner(
  private val service: PlayerLtvService,
  private val eitData: OutOfBandEitData,
  private val channel: ChannelChangeData,
  private val useBlackScreeningAtHome: Boolean
) : Function<List<Listing>, Tuple5<List<EitEventMessage>, List<Listing>, TVServiceType, LogicalChannel, Boolean>> {

  override fun apply(it: List<Listing>): Tuple5<List<EitEventMessage>, List<Listing>, TVServiceType, LogicalChannel, Boolean> {
    return Tuple5(
      service.outOfBandEitEvents.value.mergeEvents(eitData.eitEvents).recalculateDurations(),
      it,
      channel.activeService,
      channel.logicalChannel,
      useBlackScreeningAtHome
    )
  }
}
