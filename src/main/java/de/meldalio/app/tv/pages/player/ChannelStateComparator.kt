/*
 * Treats two change-and-SMIL pairs as the same state when the service id, physical channel id,
 * active service, recordable flag and force-play id all match; the SMIL info itself is not
 * compared.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.BiPredicate
import cts.model.CtsSmilInfo as SmilInfo

object ChannelStateComparator : BiPredicate<Pair<ChannelChangeData, SmilInfo>, Pair<ChannelChangeData, SmilInfo>> {

    override fun test(
        t1: Pair<ChannelChangeData, SmilInfo>,
        t2: Pair<ChannelChangeData, SmilInfo>
    ): Boolean {
        return isSameChannelState(t1, t2)
    }

    fun isSameChannelState(
        t1: Pair<ChannelChangeData, SmilInfo>,
        t2: Pair<ChannelChangeData, SmilInfo>
    ): Boolean {
        // Two changes to the same channel with different forcePlayId values count as different
        // states, even when every other field is equal.
        return t1.first.logicalChannel.serviceId == t2.first.logicalChannel.serviceId &&
            t1.first.physicalChannel.id == t2.first.physicalChannel.id &&
            t1.first.activeService == t2.first.activeService &&
            t1.first.physicalChannel.isRecordable == t2.first.physicalChannel.isRecordable &&
            t1.first.forcePlayId == t2.first.forcePlayId
    }
}
