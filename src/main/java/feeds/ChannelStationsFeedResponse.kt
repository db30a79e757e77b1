/*
 * Holds one page of a channel-station feed and turns its entries into the user's channel list.
 * mergeStations folds entries with a known quality into one LogicalChannel per service id, marks
 * favorites and orders by channel number. When a user sorting list is given, it then renumbers and
 * hides channels from that list and appends the rest after its highest index. The nested
 * comparators supply these orderings: the channel ones compare channelNumber ascending with null
 * first, and the list item one compares updated descending.
 */
package feeds

import app.user.FavoriteListData
import app.user.UserChannelListItem
import de.meldalio.tv.cts.model.CtsQuality
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.feeds.ChannelStationsFeedResponse")
data class ChannelStationsFeedResponse(
    val startIndex: Int,
    val entryCount: Int = 0,
    val itemsPerPage: Int,
    val totalResults: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val entries: List<ChannelStationsFeedEntry> = emptyList()
) {
    /** A feed of [count] entries on one page, as the offline station feed is built. */
    constructor(startIndex: Int, count: Int) : this(startIndex, entryCount = count, itemsPerPage = count)

    /**
     * Stations whose quality is Unknown are dropped before merging, so an entry with only such a
     * station yields no channel.
     */
    fun mergeStations(
        sortingList: List<UserChannelListItem>,
        favoriteList: List<FavoriteListData>,
        categoriesData: CategoriesData
    ): List<LogicalChannel> {
        // Group stations by service id; the station with the highest quality priority defines the channel's ids
        val channels = entries.filter { it.firstStation.quality != CtsQuality.Unknown }.fold(listOf<LogicalChannel>()) { channels_, entry ->
            val tmpChannel = channels_.find { it.serviceId == entry.firstStation.serviceId }
            // An entry without a service id builds a channel with service id "", which never
            // equals the null it is matched against, so such entries are never merged with each
            // other.
            if(tmpChannel != null) {
                 // physicalChannels is keyed by quality, so a later station of the same quality
                 // replaces the earlier one.
                 val newStation = entry.firstStation.quality to entry.firstStation
                // Only a strictly higher priority moves the channel's id and guid to this entry;
                // on a tie the earlier entry's ids stay.
                val mergedChannel = if(newStation.first.priority > tmpChannel.bestQuality.priority){
                    tmpChannel.copy(
                        id = entry.id,
                        guid = entry.guid,
                        physicalChannels = tmpChannel.physicalChannels + newStation
                    )
                }else{
                    tmpChannel.copy(physicalChannels = tmpChannel.physicalChannels + newStation)
                }
                // Removing and re-adding moves the merged channel to the end of the list; the sort
                // below restores the order.
                channels_.minus(tmpChannel).plus(
                    mergedChannel
                )
            } else{
                channels_.plus(
                    LogicalChannel(
                        id = entry.id,
                        guid = entry.guid,
                        channelNumber = entry.displayChannelNumber ?: entry.channelNumber,
                        backendChannelNumber = entry.channelNumber,
                        serviceId = entry.firstStation.serviceId ?: "",
                        isHidden = false,
                        isFavorite = false,
                        physicalChannels = mapOf(entry.firstStation.quality to entry.firstStation),
                        categories = categoriesData
                    )
                )
            }
        }.map { channel ->
            val favorite = favoriteList.find { channel.serviceId == it.serviceId }
            if(favorite != null){
                channel.copy(isFavorite = true, favoriteId = favorite.id)
            } else {
                channel
            }
        }.sortedWith(ByPositionComparator())
        // Apply the user's channel order; channels missing from it are appended after the highest index
        return if(sortingList.isNotEmpty()) {
            val hiddenChannels = sortingList.filter { it.isHidden }
            // Visible items are sorted newest updated first so that distinctBy keeps, for each
            // index, the most recently updated one.
            val noneHiddenChannels = sortingList.filter { !it.isHidden }.sortedWith(ByPriorityDescComparator()).distinctBy {
                it.index
            }
            // Hidden items come first, so when a service id is both hidden and visible,
            // associateBy keeps the later visible item.
            val finalSortingList = hiddenChannels.plus(noneHiddenChannels).associateBy { it.serviceId }

            val updatedChannels = channels.mapNotNull {
                finalSortingList[it.serviceId]?.run {
                    // Hidden channels, and visible ones without an index, get Int.MAX_VALUE and so
                    // sort after every numbered channel.
                    it.copy(channelNumber = if(!isHidden) index ?: Int.MAX_VALUE else Int.MAX_VALUE, isHidden = isHidden)
                }
            }
            // Hidden items count towards the maximum, and a null index counts as 0. For example,
            // with indices 2 and 5 and two unlisted channels, those channels become 6 and 7.
            val maxIndex = finalSortingList.values.maxOfOrNull { it.index ?: 0 } ?: 0
            val newChannels = channels.filter { it.serviceId !in finalSortingList.keys }.mapIndexed { index, it ->
                it.copy(channelNumber = index + maxIndex + 1)
            }
            // The sort is stable, so channels sharing Int.MAX_VALUE keep their prior relative
            // order.
            updatedChannels.plus(newChannels).sortedWith(ByOrderComparator())
        } else {
            channels
        }
    }

    class ByPositionComparator: Comparator<LogicalChannel> {
        override fun compare(a: LogicalChannel?, b: LogicalChannel?): Int {
            return compareValues(a?.channelNumber, b?.channelNumber)
        }
    }

    class ByOrderComparator: Comparator<LogicalChannel> {
        override fun compare(a: LogicalChannel?, b: LogicalChannel?): Int {
            return compareValues(a?.channelNumber, b?.channelNumber)
        }
    }

    class ByPriorityDescComparator: Comparator<UserChannelListItem> {
        /**
         * Arguments are swapped, so later updated values come first, and null updated values sort
         * last.
         */
        override fun compare(a: UserChannelListItem?, b: UserChannelListItem?): Int {
            return compareValues(b?.updated, a?.updated)
        }
    }
}
