/*
 * Builds a live "now on TV" list from three inputs: the visible channels, the current channel and
 * the promo labels. From these it picks a channel order, observes each channel's schedule, and
 * merges the results by index until every slot has an item. A change in any input restarts the
 * loading through switchMap, which drops the previous schedule subscriptions. After the first full
 * list, each schedule update emits a fresh list sorted by index.
 */
package app.recordings

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.toObservable
import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowD
import app.config3.CtsConfiguration
import app.lists.addOrReplace
import app.monitoring.context.SystemMonitoringParameter
import app.tuple.Tuple1
import cts.model.NowOnTVItem
import feeds.ChannelScheduleEntry
import feeds.LogicalChannel
import feeds.LogicalChannelData
import java.util.Calendar

/**
 * A negative count fails at once. The day calendar is read as a fixed instant, so each item shows
 * the programme airing at that moment, even when later schedule updates arrive.
 */
fun LiveTvService.loadNowOnTvItems(count: Int, onlyFavorites: Boolean = false, forPlayer: Boolean = false, withPromoLabels: Boolean = true, day: Calendar = Calendar.getInstance(), monitoringParams: SystemMonitoringParameter): Observable<List<NowOnTVItem>> {
    require(count >= 0) { "Requested element count $count is less than zero." }
    return Observables.combineLatest(
            CacheRepository.observeVisibleChannels(false, onlyFavorites, monitoringParams),
            CacheRepository.channelCache.findLogicalChannel(monitoringParams = monitoringParams),
            DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams).map(object : Function<CtsConfiguration, Map<String, String>> {
                // Maps each promo service id to its label. When withPromoLabels is false the map
                // stays empty, so no promo channels move ahead and no labels are set. A repeated
                // service id keeps its first position but takes the last label.
                override fun apply(ctsConfig: CtsConfiguration) = buildMap {
                    if (withPromoLabels) {
                        for (promoChannel in ctsConfig.promoChannels) {
                            put(promoChannel.serviceId, promoChannel.promoLabel)
                        }
                    }
                }
            })
    ).switchMap(object : Function<Triple<LogicalChannelData, Tuple1<LogicalChannel?>, Map<String, String>>, ObservableSource<out List<NowOnTVItem>>> {
        override fun apply(t: Triple<LogicalChannelData, Tuple1<LogicalChannel?>, Map<String, String>>): ObservableSource<out List<NowOnTVItem>> {
            val (channelsData, currentChannel, currentPromoChannels) = t
            // The current channel is used only while it is still among the visible channels;
            // otherwise primaryChannel is null.
            val primaryChannel = currentChannel.value1?.let { channelsData.findByServiceId(it.serviceId) }
            // Promo channels missing from the visible list are dropped, and the map's insertion
            // order is kept.
            val promoChannels = currentPromoChannels.mapNotNull { (serviceId) ->
                channelsData.findByServiceId(serviceId)
            }

            // Current channel first, then promo channels, then the regular channel list, limited to count
            val sortedChannels = (listOfNotNull(primaryChannel) + promoChannels + channelsData.channels.take(count))
                    .distinct()
                    .take(count)
                    .mapIndexed { index, channel -> index to channel }

            // For example, count 3, current A, promo B and channels [A, C, D] give [A, B, A, C,
            // D], then distinct [A, B, C, D], then [A, B, C] with indices 0 to 2. The scan seed is
            // an empty list, which the filter drops unless count is 0; then an empty list is
            // emitted.
            return sortedChannels.toObservable()
                    .flatMap(IndexedChannelMapper(calendar = day, primaryChannel = primaryChannel, map = currentPromoChannels, params = monitoringParams))
                    .scan(emptyList(), ListMerger)
                    .filter(FullSizeFilter(sortedChannels))
        }
    })
}

// Merges each loaded item into the accumulated list, replacing an item with the same index
private object ListMerger : BiFunction<List<NowOnTVItem>, NowOnTVItem, List<NowOnTVItem>> {
    /**
     * Sorting by index keeps the merged list in sortedChannels' order, whichever schedule arrives
     * first.
     */
    override fun apply(listOfItems: List<NowOnTVItem>, nowOnTVItem: NowOnTVItem) = listOfItems.addOrReplace(nowOnTVItem, IdEquality.SAME_ID).sortedWith(ItemStartComparator())

    private class IdEquality : (NowOnTVItem, NowOnTVItem) -> Boolean {
        override fun invoke(first: NowOnTVItem, second: NowOnTVItem) = first.index == second.index

        companion object {
            /**
             * One shared instance, created on first use.
             */
            val SAME_ID: (NowOnTVItem, NowOnTVItem) -> Boolean by lazy { IdEquality() }
        }
    }

    private class ItemStartComparator : Comparator<NowOnTVItem> {
        override fun compare(o: NowOnTVItem, o2: NowOnTVItem) = compareValues(o.index, o2.index)
    }
}

private class ListingToItemMapper(private val index: Int, private val channel: LogicalChannel, private val primaryChannel: LogicalChannel?, private val map: Map<String, String>, private val calendar: Calendar) : Function<List<ChannelScheduleEntry>, NowOnTVItem> {
    /**
     * Only the first schedule entry is searched; the start is included and the end excluded, so at
     * exactly a start time that programme is picked. isAvailable holds only at index 0 with a current channel.
     */
    override fun apply(listings: List<ChannelScheduleEntry>): NowOnTVItem {
        return NowOnTVItem(
                index = index,
                channel = channel,
                listing = listings.firstOrNull()?.listings?.find { it.startTime.time <= calendar.timeInMillis && calendar.timeInMillis < it.endTime.time },
                isLastPlayedItem = index == 0 && primaryChannel != null,
                promoLabel = map.get(channel.serviceId)
        )
    }
}

private class IndexedChannelMapper(private val calendar: Calendar, private val params: SystemMonitoringParameter, private val primaryChannel: LogicalChannel?, private val map: Map<String, String>) : Function<Pair<Int, LogicalChannel>, ObservableSource<out NowOnTVItem>> {
    override fun apply(pair: Pair<Int, LogicalChannel>): ObservableSource<out NowOnTVItem> {
        val (index, channel) = pair
        // Each schedule emission for this channel becomes an item carrying the same index.
        return CacheRepository.observeEpg(channelNumber = channel.backendChannelNumber.toString(), day = calendar, monitoringParams = params).map(ListingToItemMapper(index, channel, primaryChannel, map, calendar))
    }
}

// Only emits once an item has been loaded for every requested channel
private class FullSizeFilter(private val list: List<Pair<Int, LogicalChannel>>) : Predicate<List<NowOnTVItem>> {
    override fun test(it: List<NowOnTVItem>) = it.size >= list.size
}
