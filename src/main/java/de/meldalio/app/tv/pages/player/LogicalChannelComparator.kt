package de.meldalio.app.tv.pages.player

import Jc.c_2
import feeds.LogicalChannel

object LogicalChannelComparator : c_2<LogicalChannel, LogicalChannel> {

    override fun a(t1: LogicalChannel, t2: LogicalChannel): Boolean {
        return isSameLogicalChannel(t1, t2)
    }

    /**
     * Two channels count as the same only when service id and availability both match.
     */
    fun isSameLogicalChannel(t1: LogicalChannel, t2: LogicalChannel): Boolean {
        return t1.serviceId == t2.serviceId &&
            t1.isAvailable == t2.isAvailable
    }
}
