package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.ObservableSource as j_2
import io.reactivex.rxjava3.functions.Function as k_2
import de.meldalio.tv.cts.model.Listing
import java.util.Calendar
import app.recordings.CacheRepository

class EpgQueryMapper(
  private val channel: ChannelChangeData,
  private val service: PlayerLtvService
) : k_2<Calendar, j_2<out List<Listing>>> {

  /**
   * Uses only the first response entry's listings. An empty response yields an empty list rather
   * than an error.
   */
  override fun apply(it: Calendar): j_2<out List<Listing>> {
    return CacheRepository.Companion.observeEpg(
      channel.physicalChannel.backendChannelNumber.toString(),
      it,
      service.monitoringParams
    )
      .take(1L)
      .map { response -> response.firstOrNull()?.listings ?: emptyList() }
  }
}
