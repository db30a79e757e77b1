package de.meldalio.app.tv.pages.settings.subviews.recordings

import app.channel.ui.ChannelItem

/** Sort channel items by their sort key. */
internal class ItemRankComparator : Comparator<ChannelItem> {
    /**
     * Same ordering as NameComparator; equal sort keys give zero.
     */
    override fun compare(a: ChannelItem, b: ChannelItem): Int {
        return compareValues(a.sortKey, b.sortKey)
    }
}
