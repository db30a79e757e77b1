package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.core.ObservableSource as j_2
import androidx.compose.runtime.MutableState as f0_2
import io.reactivex.rxjava3.functions.Function as k_2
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
            .take(1L)
            .doOnNext(StoreRecordingsConsumer(isLoading, channelItems))
    }
}
