/*
 * Takes the listings of the first schedule entry only; an empty entry list yields an empty list,
 * and later entries are ignored.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import de.meldalio.tv.cts.model.Listing
import feeds.ChannelScheduleEntry

object ChannelListExtractor : Function<List<ChannelScheduleEntry>, List<Listing>> {

    override fun apply(t: List<ChannelScheduleEntry>): List<Listing> = extractChannelList(t)

    fun extractChannelList(it: List<ChannelScheduleEntry>) =
        it.firstOrNull()?.listings ?: listOf()
}
