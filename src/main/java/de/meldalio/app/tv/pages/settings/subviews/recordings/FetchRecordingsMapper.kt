/*
 * Turns each trigger emission into a single load of the channel list. It subscribes to
 * channelUpdates and keeps only the first result. Before passing that result downstream, it writes
 * it into the Compose state through StoreRecordingsConsumer.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.core.ObservableSource
import androidx.compose.runtime.MutableState
import io.reactivex.rxjava3.functions.Function
import app.channel.ui.ChannelItem
import channelsource.ChannelSource
import java.time.ZonedDateTime

/**
 * Loads the channel list once and stores it.
 */
internal class FetchRecordingsMapper(
    private val monitoringParameter: ChannelSource,
    private val isLoading: MutableState<Boolean>,
    private val channelItems: MutableState<List<ChannelItem>>,
) : Function<Unit, ObservableSource<out Pair<ZonedDateTime, List<ChannelItem>>>> {
    override fun apply(e: Unit): ObservableSource<out Pair<ZonedDateTime, List<ChannelItem>>> {
        // take(1) ends the inner stream after the first emission, so later updates are not stored;
        // if the source emits nothing, isLoading is never reset.
        return ChannelManagementComponent.channelUpdates(monitoringParameter)
            .take(1L)
            .doOnNext(StoreRecordingsConsumer(isLoading, channelItems))
    }
}
