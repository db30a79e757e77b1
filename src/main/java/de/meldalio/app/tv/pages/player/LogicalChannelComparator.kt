/*
 * Treats two logical channels as equal when their service id and availability match, so a channel
 * becoming available or unavailable counts as a change even with the same id.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.BiPredicate
import feeds.LogicalChannel

object LogicalChannelComparator : BiPredicate<LogicalChannel, LogicalChannel> {

    override fun test(t1: LogicalChannel, t2: LogicalChannel): Boolean {
        return isSameLogicalChannel(t1, t2)
    }

    fun isSameLogicalChannel(t1: LogicalChannel, t2: LogicalChannel): Boolean {
        return t1.serviceId == t2.serviceId &&
            t1.isAvailable == t2.isAvailable
    }
}
