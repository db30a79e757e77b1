/*
 * Orders channel settings ascending by their order field, and RecordingListMapper uses it before
 * numbering entries.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import channelsettings.ChannelSetting

/**
 * Sorts channel settings by their order.
 */
internal class SortKeyComparator : Comparator<ChannelSetting> {
    override fun compare(o1: ChannelSetting, o2: ChannelSetting): Int {
        return compareValues(o1.order, o2.order)
    }
}
