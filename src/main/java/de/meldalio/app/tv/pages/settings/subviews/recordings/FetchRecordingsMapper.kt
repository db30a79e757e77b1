package de.meldalio.app.tv.pages.settings.subviews.recordings

import Gc.j_2
import J.f0_2
import Jc.k_2
import app.channel.ui.ChannelItem
import channelsource.ChannelSource
import java.time.ZonedDateTime

/**
 * Loads the channel list once and stores it.
 */
internal class FetchRecordingsMapper(
    private val monitoringParameter: ChannelSource,
    private val isLoading: f0_2<Boolean>,
    private val channelItems: f0_2<List<ChannelItem>>,
) : k_2<Unit, j_2<out Pair<ZonedDateTime, List<ChannelItem>>>> {
    /**
     * The Unit input carries no data; each call starts a new channelUpdates request for
     * monitoringParameter.
     */
    override fun apply(e: Unit): j_2<out Pair<ZonedDateTime, List<ChannelItem>>> {
        return ChannelManagementComponent.channelUpdates(monitoringParameter)
            .e1(1L)
            .W(StoreRecordingsConsumer(isLoading, channelItems))
    }
}
