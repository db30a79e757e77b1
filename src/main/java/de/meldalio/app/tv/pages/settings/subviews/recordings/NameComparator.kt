package de.meldalio.app.tv.pages.settings.subviews.recordings

import app.channel.ui.ChannelItem

/** Sort channel items by their sort key. */
internal class NameComparator : Comparator<ChannelItem> {
    /**
     * Ascending sortKey; this ordering decides the final positions in RecordingListMapper.
     */
    override fun compare(a: ChannelItem, b: ChannelItem): Int {
        return compareValues(a.sortKey, b.sortKey)
    }
}
