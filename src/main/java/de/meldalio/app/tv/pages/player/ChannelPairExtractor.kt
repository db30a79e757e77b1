/*
 * Reduces a nested pair to the outer channel change data plus the SMIL info from the inner pair.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import cts.model.CtsSmilInfo as SmilInfo

object ChannelPairExtractor :
    Function<Pair<ChannelChangeData, Pair<ChannelChangeData, SmilInfo>>,
        Pair<ChannelChangeData, SmilInfo>> {

    override fun apply(
        t: Pair<ChannelChangeData, Pair<ChannelChangeData, SmilInfo>>
    ): Pair<ChannelChangeData, SmilInfo> = extractChannelResult(t)

    fun extractChannelResult(o: Pair<ChannelChangeData, Pair<ChannelChangeData, SmilInfo>>): Pair<ChannelChangeData, SmilInfo> {
        val (_, channelResult) = o
        val (_, smilInfo) = channelResult

        // The inner pair's own change data is dropped: (A, (B, smil)) becomes (A, smil).
        return o.first to smilInfo
    }
}
