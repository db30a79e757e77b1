/*
 * Consumer for interval ticks that reapplies the listing list captured at construction to the
 * service; the tick value is ignored.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Consumer
import de.meldalio.tv.cts.model.Listing

internal class RefreshOnTick(
    private val service: PlayerLtvService,
    private val list: List<Listing>
) : Consumer<Long> {
    override fun accept(t: Long) = refreshChannels(t)

    private fun refreshChannels(t: Long) {
        service.applyListings(list)
    }
}
