/*
 * Projects a channel change onto its logical channel; the physical channel and the other fields
 * are dropped.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import feeds.LogicalChannel

object LogicalChannelSelector : Function<ChannelChangeData, LogicalChannel> {

    override fun apply(t: ChannelChangeData): LogicalChannel = getLogicalChannel(t)

    fun getLogicalChannel(it: ChannelChangeData): LogicalChannel = it.logicalChannel
}
