/*
 * RxJava BiPredicate that treats two change-data and listing pairs as equal when logical channel
 * id, physical channel id, physical channel quality and active service all match. The Listing half
 * is never compared, so two listings on the same channel and service count as equal.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.BiPredicate
import de.meldalio.tv.cts.model.Listing

class ProgramEqualityComparator : BiPredicate<Pair<ChannelChangeData, Listing>, Pair<ChannelChangeData, Listing>> {
    override fun test(
        t1: Pair<ChannelChangeData, Listing>,
        t2: Pair<ChannelChangeData, Listing>
    ) = t1.isSameProgram(t2)

    private fun Pair<ChannelChangeData, Listing>.isSameProgram(
        o: Pair<ChannelChangeData, Listing>
    ) = first.logicalChannel.id == o.first.logicalChannel.id &&
            first.physicalChannel.id == o.first.physicalChannel.id &&
            first.physicalChannel.quality == o.first.physicalChannel.quality &&
            first.activeService == o.first.activeService

    companion object {
        val INSTANCE = ProgramEqualityComparator()
    }
}
