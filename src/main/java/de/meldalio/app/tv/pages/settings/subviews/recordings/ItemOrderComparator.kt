package de.meldalio.app.tv.pages.settings.subviews.recordings

import app.channel.ui.ChannelItem

/** Sort channel items by their sort key. */
internal class ItemOrderComparator : Comparator<ChannelItem> {
    /**
     * Same ordering as NameComparator; equal sort keys compare as equal.
     */
    override fun compare(a: ChannelItem, b: ChannelItem): Int {
        return compareValues(a.sortKey, b.sortKey)
    }
}
