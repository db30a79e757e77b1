package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function as k_2
import feeds.LogicalChannel

object LogicalChannelSelector : k_2<ChannelChangeData, LogicalChannel> {

    override fun apply(t: ChannelChangeData): LogicalChannel = getLogicalChannel(t)

    /**
     * Reduces a change to its logical channel and drops the physical part.
     */
    fun getLogicalChannel(it: ChannelChangeData): LogicalChannel = it.logicalChannel
}
