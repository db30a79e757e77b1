/*
 * Turns each requested Calendar day into a single fetch of EPG listings from the cache for the
 * channel's backend number; take(1) ends the stream after one response, and a missing first
 * response yields an empty list.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.tv.cts.model.Listing
import java.util.Calendar
import app.recordings.CacheRepository

class EpgQueryMapper(
  private val channel: ChannelChangeData,
  private val service: PlayerLtvService
) : Function<Calendar, ObservableSource<out List<Listing>>> {

  override fun apply(it: Calendar): ObservableSource<out List<Listing>> {
    return CacheRepository.Companion.observeEpg(
      channel.physicalChannel.backendChannelNumber.toString(),
      it,
      service.monitoringParams
    )
      .take(1L)
      .map { response -> response.firstOrNull()?.listings ?: emptyList() }
  }
}
