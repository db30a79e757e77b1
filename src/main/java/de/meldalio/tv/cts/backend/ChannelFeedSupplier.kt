/*
 * Builds the logical channel stream. It combines the station feed, live channels and favorites
 * from ServiceClientCacheCTS, passes the triples through filterValid, maps each one against the
 * categories and logs every emitted collection.
 */
package de.meldalio.tv.cts.backend

import app.monitoring.context.SystemMonitoringParameter
import feeds.ChannelCollection
import feeds.ChannelStationParams
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import app.rx.extensions.logOnEvents
import meta.info.cache.CachedServiceResult
import meta.info.cache.filterValid

internal class ChannelFeedSupplier(
    val sync: SyncSession,
    val params: ChannelStationParams,
    val sysParam: SystemMonitoringParameter
) {

    /**
     * Through switchMap, a newer triple replaces the category mapping still running for the
     * previous one.
     */
    operator fun invoke(): Observable<CachedServiceResult<ChannelCollection>> =
        ServiceClientCacheCTS.let {
            // combineLatest emits nothing until all three sources have emitted, then emits a new
            // triple whenever any of them does.
            Observables.combineLatest(
                it.getFeedChannelStations(sync, params, sysParam),
                it.getLiveChannels(sync, sysParam),
                it.favoriteChannels(sync, sysParam)
            )
        }.filterValid()
            .switchMap(ChannelDataMapper(sysParam)::mapChannelData)
            .logOnEvents(ServiceClientCacheCTS.tag, "logicalChannels", transformOnNext = ItemDescriber::invoke)

}
