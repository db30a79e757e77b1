/*
 * Merges user edits from a list of channel items into stored channel data, then saves and syncs
 * the result; it serves as an RxJava mapping function from the old channel data to that
 * save-then-sync stream.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import app.channel.ui.ChannelItem
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class ChannelListUpdater(
    private val monitoringParams: SystemMonitoringParameter,
    private val channelItems: List<ChannelItem>
) :
    Function<LogicalChannelData, ObservableSource<*>> {
    override fun apply(oldChannels: LogicalChannelData): ObservableSource<*> {
        // Channels are matched by contentId against channelId, and the first match wins if there
        // are duplicates. Only number, hidden and favorite are overwritten; copy keeps every other
        // field, and a channel with no matching item passes through unchanged.
        var updatedChannels = oldChannels.channels.map { channel ->
            channelItems.firstOrNull { it.contentId == channel.channelId }?.let { channelItem ->
                channel.copy(
                    channelNumber = channelItem.channelNumber,
                    hidden = channelItem.isHidden,
                    favorite = channelItem.isFavorite
                )
            } ?: channel
        }

        return CacheRepository.saveChannels(updatedChannels, true, monitoringParams)
            .switchMap {
                // The sync starts only after the save emits; if the save emits again, switchMap
                // drops the running sync and starts a new one.
                CacheRepository.syncChannels(updatedChannels, monitoringParams)
            }
    }
}
