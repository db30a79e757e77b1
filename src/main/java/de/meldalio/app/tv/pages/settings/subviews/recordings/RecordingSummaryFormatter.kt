/*
 * Builds a one-line text summary of a loaded channel list, with counts of all, hidden and favorite
 * items and the update time.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import app.channel.ui.ChannelItem
import java.time.ZonedDateTime

/**
 * Recording summary formatter.
 */
internal object RecordingSummaryFormatter : (Pair<ZonedDateTime, List<ChannelItem>>) -> String {
    override fun invoke(pair: Pair<ZonedDateTime, List<ChannelItem>>): String {
        val (updatedAt, items) = pair
        val total = items.size
        val hiddenCount = items.count { it.hidden }
        val favoriteCount = items.count { it.favorite }
        // For 10 items with 2 hidden and 3 favorites, the result is "10 h:2 f:3 - updated: "
        // followed by the timestamp's toString.
        return "$total h:$hiddenCount f:$favoriteCount - updated: $updatedAt"
    }
}
