/*
 * Tests whether the outer change and the change inside the nested pair point at the same stream,
 * meaning an equal first media pid and an equal recordable flag. Other fields are not compared,
 * and two channels without a media pid match.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Predicate
import cts.model.CtsSmilInfo as SmilInfo

object ChannelPairFilter : Predicate<Pair<ChannelChangeData, Pair<ChannelChangeData, SmilInfo>>> {

    override fun test(t: Pair<ChannelChangeData, Pair<ChannelChangeData, SmilInfo>>): Boolean {
        return isSameChannelPair(t)
    }

    fun isSameChannelPair(pair: Pair<ChannelChangeData, Pair<ChannelChangeData, SmilInfo>>): Boolean {
        val (t1, t2) = pair

        return t1.physicalChannel.getFirstMediaPid() == t2.first.physicalChannel.getFirstMediaPid() &&
            t1.physicalChannel.isRecordable == t2.first.physicalChannel.isRecordable
    }
}
