/*
 * Converts a channel settings response into its update timestamp and a list of ChannelItem rows
 * for the UI.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.functions.Function
import app.channel.ui.ChannelItem
import channelsettings.ChannelSettings
import java.time.ZonedDateTime

/** Maps the channel settings response into numbered channel items. */
internal object RecordingListMapper : Function<ChannelSettings, Pair<ZonedDateTime, List<ChannelItem>>> {
    override fun apply(list: ChannelSettings): Pair<ZonedDateTime, List<ChannelItem>> {
        val updatedAt = list.updatedAt
        // hidden channels get no number and are moved to the end
        var number = 0
        // Entries are sorted by order first, so the running number follows that order.
        val items = list.entries.sortedWith(SortKeyComparator()).map { item ->
            val id = item.channelId
            // Visible entries get 1, 2, 3 and so on, while hidden ones do not advance the counter;
            // for example, visible, hidden, visible gives 1, MAX_VALUE, 2.
            val order = if (item.isHidden) Int.MAX_VALUE else ++number
            // This reads the counter after the increment above, so it always equals order.
            val position = if (item.isHidden) Int.MAX_VALUE else number
            val logoUrl = item.channel?.logo?.url
            // Falls back from display name to name and then to the fixed placeholder when the
            // channel or both names are null.
            val channelName = item.channel?.displayName ?: item.channel?.name ?: "<empty>"
            ChannelItem(
                id,
                order,
                position,
                logoUrl,
                channelName,
                item.isHidden,
                item.isFavorite,
                item.isLocked
            )
        }
        // Re-sorting by sortKey then overwrites position with the 1-based index, so the position
        // assigned above, hidden entries included, does not survive.
        return updatedAt to items.sortedWith(NameComparator()).mapIndexed { pos, item ->
            item.copy(position = pos + 1)
        }
    }
}
