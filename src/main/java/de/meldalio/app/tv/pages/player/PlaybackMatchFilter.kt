/*
 * Passes OOB EIT data when its physical channel and service match the current channel data and
 * that service is live, or when it names neither an nPVR id nor a physical channel; the Boolean is
 * ignored.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Predicate
import de.meldalio.android.compose.player.TVServiceType
import player.model.OutOfBandEitData

object PlaybackMatchFilter :
  Predicate<Triple<OutOfBandEitData, ChannelChangeData, Boolean>> {
  override fun test(t: Triple<OutOfBandEitData, ChannelChangeData, Boolean>): Boolean {
    val (k, a) = t
    return (k.physicalChannelId == a.physicalChannel.id &&
      k.activeService == a.activeService &&
      TVServiceType.liveServices.contains(a.activeService)) ||
      (k.npvrId == null && k.physicalChannelId == null)
  }
}
