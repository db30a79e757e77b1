package tvclient

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadRecordings
import cts.model.ExtendedBookmarkIndex
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedRecordingsList

/**
 * The TV backend's user data that the grid page's tiles show: channels, bookmarks and recordings.
 */
object TvClient {
    /** The channel list, to be loaded with a page's monitoring parameters ([monitored]). */
    fun channels(): (SystemMonitoringParameter) -> Observable<LogicalChannelData> =
        { CacheRepository.observeChannels(monitoringParams = it) }

    fun bookmarks(monitoringParameter: SystemMonitoringParameter): Observable<ExtendedBookmarkIndex> =
        CacheRepository.observeBookmarks(monitoringParams = monitoringParameter)

    fun recordings(monitoringParameter: SystemMonitoringParameter): Observable<ExtendedRecordingsList> =
        CacheRepository.getInstance().loadRecordings(monitoringParameter)
}

/** Loads [source] with the monitoring parameters [monitoringParams]. */
fun <T : Any> monitored(source: (SystemMonitoringParameter) -> Observable<T>, monitoringParams: SystemMonitoringParameter): Observable<T> =
    source(monitoringParams)
