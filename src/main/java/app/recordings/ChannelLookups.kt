/*
 * Live TV channel queries as Rx streams: the channel behind a given entry of the live TV playback
 * history, whether any configured channel is a favorite, and whether the cached live channel list
 * has items.
 */
package app.recordings

import app.monitoring.context.SystemMonitoringParameter
import app.playbackhistory.PlaybackHistoryRepository
import app.playbackhistory.getPlaybackHistoryFlowByType
import app.tuple.Tuple1
import app.history.model.PlaybackHistoryItem as ChannelItem
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.tv.cts.backend.SyncSession
import de.meldalio.tv.playbackHistory.model.PlayedContentType
import feeds.LogicalChannel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables

fun LiveTvService.findLogicalChannel(
    index: Int = 0,
    monitoringParams: SystemMonitoringParameter,
): Observable<Tuple1<LogicalChannel?>> {
    // combineLatest emits once both the config load and the history flow have emitted, then again
    // whenever either emits, so the resolved channel follows changes in the watch history.
    return Observables.combineLatest(
        CacheRepository
            .loadConfig(useCache = false, monitoringParams = monitoringParams),
        PlaybackHistoryRepository.getPlaybackHistoryFlowByType(PlayedContentType.LIVETV_CTS)
    )
        .map { (logicalChannelData, watchHistory) ->
            val lastWatched: ChannelItem? = watchHistory.drop(index).firstOrNull()
            // index 0 takes the first history entry and 1 the second. An index past the end gives
            // null, and a negative index makes drop throw. The match compares the channel number's
            // string form with the item id, so channel 7 matches id "7" but not "07".
            val logicalChannel: LogicalChannel? = lastWatched?.let { item ->
                logicalChannelData.channels.firstOrNull { it.backendChannelNumber.toString() == item.id }
            }
            // RxJava 3 cannot emit null, so the tuple lets "no channel found" reach subscribers as
            // a value.
            Tuple1(logicalChannel)
        }
}

fun LiveTvService.hasEnabledChannels(
    monitoringParams: SystemMonitoringParameter
): Observable<Boolean> {
    // Emits true if at least one channel is a favorite; an empty channel list gives false.
    return CacheRepository
        .loadConfig(monitoringParams = monitoringParams)
        .map { logicalChannels ->
            return@map logicalChannels.channels.any { it.isFavorite }
        }
}

fun LiveTvService.hasCachedChannelList(
    monitoringParams: SystemMonitoringParameter
): Observable<Boolean> {
    // Emits true only when the cached live channel response holds at least one item.
    return ServiceClientCacheCTS
        .getLiveChannels(SyncSession.instance, monitoringParams)
        .map { it.data.items.isNotEmpty() }
}
