/*
 * Treats two channel changes as the same stream when the first media pid and the recordable flag
 * match; other fields are ignored, and two channels without a media pid match.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.BiPredicate

object PhysicalChannelComparator : BiPredicate<ChannelChangeData, ChannelChangeData> {

    override fun test(t1: ChannelChangeData, t2: ChannelChangeData): Boolean {
        return isSamePhysicalChannel(t1, t2)
    }

    fun isSamePhysicalChannel(t1: ChannelChangeData, t2: ChannelChangeData): Boolean {
        return t1.physicalChannel.getFirstMediaPid() == t2.physicalChannel.getFirstMediaPid() &&
            t1.physicalChannel.isRecordable == t2.physicalChannel.isRecordable
    }
}
