/*
 * Binds one channel-data triple to the category stream from CacheRepository. It re-runs the
 * category mapping for each categories value that arrives, and each new value replaces the mapping
 * of the one before.
 */
package de.meldalio.tv.cts.backend

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.user.FavoriteListData
import app.user.UserChannelData
import feeds.ChannelCollection
import feeds.ChannelStationsFeedResponse
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.CachedServiceResult

internal class ChannelDataMapper(private val sysParam: SystemMonitoringParameter) {

    /**
     * take(2) caps the category stream at its first two emissions, and cache() shares those values
     * among subscribers. Through switchMap, a second categories value drops the inner stream of
     * the first one.
     */
    fun mapChannelData(
        channelData: Triple<
                CachedServiceResult<ChannelStationsFeedResponse>,
                CachedServiceResult<UserChannelData>,
                CachedServiceResult<List<FavoriteListData>>>
    ): Observable<CachedServiceResult<ChannelCollection>> =
        CacheRepository.observeCategories(sysParam)
            .take(2)
            .cache()
            .switchMap(CategoryDataMapper(channelData)::mapCategories)
}
