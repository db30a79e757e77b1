/*
 * Refreshes a pending channel change against a newly delivered channel list. The logical channel
 * is looked up again by service id, and its station and first category are pushed as media-session
 * metadata. The physical channel of the same quality is then taken from that logical channel, and
 * anything missing from the list falls back to what the change already held.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import feeds.LogicalChannelData
import media.session.MediaSessionMetaData

class ChannelChangeMapper(
    val channelChangeData: ChannelChangeData,
    val service: PlayerLtvService
) : Function<LogicalChannelData, ChannelChangeData> {

    override fun apply(channelList: LogicalChannelData): ChannelChangeData {
        return resolveChannelChange(channelList)
    }

    fun resolveChannelChange(channelList: LogicalChannelData): ChannelChangeData {
        val logicalChannel =
            channelList.findByServiceId(channelChangeData.logicalChannel.serviceId)
                ?: channelChangeData.logicalChannel

        service.mediaSessionMetaData.onNext(
            MediaSessionMetaData(
                artist = logicalChannel.stationId,
                genre = logicalChannel.categoryTitles.firstOrNull(),
            )
        )

        // Example: if the change holds an HD physical channel, it is swapped for the refreshed
        // channel's HD entry; with no HD entry there, the held one stays.
        val physicalChannel =
            logicalChannel.physicalChannels[channelChangeData.physicalChannel.quality]
                ?: channelChangeData.physicalChannel

        return channelChangeData.copy(
            logicalChannel = logicalChannel,
            physicalChannel = physicalChannel
        )
    }
}
