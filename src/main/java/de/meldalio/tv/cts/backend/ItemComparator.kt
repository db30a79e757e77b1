/*
 * Sorts logical channels for list output.
 */
package de.meldalio.tv.cts.backend

import feeds.LogicalChannel
import java.util.Comparator

/**
 * Orders by channel number
 */
internal class ItemComparator : Comparator<LogicalChannel> {
    /**
     * compareValues orders a null channelNumber before any number.
     */
    override fun compare(left: LogicalChannel, right: LogicalChannel): Int =
        compareValues(left.channelNumber, right.channelNumber)
}
