package epg

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable

/** The visible channel list, as the VOD player's live tile reads it: [channelList] is its source, [observeChannels] loads it. */
object ChannelRepository {
    fun channelList(): (SystemMonitoringParameter) -> Observable<LogicalChannelData> =
        { CacheRepository.observeVisibleChannels(monitoringParams = it) }
}

fun observeChannels(source: (SystemMonitoringParameter) -> Observable<LogicalChannelData>, monitoringParams: SystemMonitoringParameter): Observable<LogicalChannelData> =
    source(monitoringParams)
