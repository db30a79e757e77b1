package channels

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadRecordingItems
import de.meldalio.caching.MetaInfoUserState
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import meta.info.cache.CachedServiceResult
import recording.ExtendedRecordingsList

/** The live TV player's channel lists: the cached channel feed of [CacheRepository]. */
object ChannelRepository {
    /**
     * The active channel list (the visible channels, or only the favourites); the recordings are
     * loaded alongside and handed to [recordingsConsumer]. The feed doesn't say in which user state
     * it was cached, so the results carry Unknown.
     */
    fun observeChannelList(
        refresh: Boolean,
        onlyFavorites: Boolean,
        recordingsConsumer: Consumer<ExtendedRecordingsList>,
        monitoringParams: SystemMonitoringParameter = SystemMonitoringParameter(),
    ): Observable<CachedServiceResult<LogicalChannelData>> =
        CacheRepository.observeVisibleChannels(refresh, onlyFavorites, monitoringParams)
            .alongsideRecordings(recordingsConsumer, monitoringParams)
            .map { CachedServiceResult(it, userState = MetaInfoUserState.Unknown) }

    /** Every channel, hidden ones too. */
    fun observeAllChannels(monitoringParams: SystemMonitoringParameter = SystemMonitoringParameter()): Observable<LogicalChannelData> =
        CacheRepository.observeChannels(monitoringParams = monitoringParams)

    fun observeChannels(
        refresh: Boolean,
        recordingsConsumer: Consumer<ExtendedRecordingsList>,
        monitoringParams: SystemMonitoringParameter = SystemMonitoringParameter(),
    ): Observable<LogicalChannelData> =
        CacheRepository.observeChannels(refresh, monitoringParams).alongsideRecordings(recordingsConsumer, monitoringParams)
}

/**
 * The items as they come, while the finished or running recordings are loaded alongside and handed
 * to [recordingsConsumer]; a failed recording load leaves the items alone.
 */
private fun <T : Any> Observable<T>.alongsideRecordings(
    recordingsConsumer: Consumer<ExtendedRecordingsList>,
    monitoringParams: SystemMonitoringParameter,
): Observable<T> = Observable.combineLatest(
    this,
    CacheRepository.getInstance().loadRecordingItems(monitoringParams = monitoringParams)
        .doOnNext(recordingsConsumer)
        .map { }
        .onErrorReturnItem(Unit)
        .startWithItem(Unit),
) { items, _ -> items }.distinctUntilChanged()

/**
 * For each channel list, the finished or running recordings (of those channels), which
 * [recordingsConsumer] gets first.
 */
fun Observable<LogicalChannelData>.withRecordings(
    recordingsConsumer: Consumer<ExtendedRecordingsList>,
    monitoringParams: SystemMonitoringParameter = SystemMonitoringParameter(),
): Observable<ExtendedRecordingsList> =
    switchMap { CacheRepository.getInstance().loadRecordingItems(monitoringParams = monitoringParams) }
        .doOnNext(recordingsConsumer)
