/*
 * Builds the channel stations feed by joining the loaded topics with the user's entitled channels
 * and the CTS configuration, then marking each station. combineLatest waits until all three
 * sources have emitted and then emits again whenever any of them does. So a change in entitlements
 * or configuration marks the same topics again without reloading them.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import app.monitoring.context.SystemMonitoringParameter
import app.clientconfig.DcmRepositories
import de.meldalio.rxjava.fromSuspend
import feeds.ChannelStationParams
import feeds.ChannelStationsFeedResponse
import meta.info.cache.CachedServiceResult
import meta.info.cache.mergeMetaInfo

class ChannelStationsFeedSupplier(
    private val session: SyncSession,
    private val monitoring: SystemMonitoringParameter,
    private val params: ChannelStationParams,
) : () -> Observable<CachedServiceResult<ChannelStationsFeedResponse>> {

    /**
     * The meta info of all three inputs is merged, and the cache data is taken only from the
     * entitled-channels result.
     */
    override fun invoke() =
            Observables.combineLatest(
                    Observables.fromSuspend {
                        // Topics come from a suspend call turned into an observable, unlike the
                        // other two inputs, which are already streams.
                        session.serviceClient.loadTopics(session, params, monitoring)
                    },
                    ServiceClientCacheCTS.getEntitledChannels(session, monitoring),
                    DcmRepositories.ctsConfigFlow()(monitoring)
            ).map { (topics, entitled, ctsConfig) ->
                CachedServiceResult(
                        topics.data.copy(entries = topics.data.entries.map { entry ->
                            entry.copy(
                                    stations = entry.stations.mapValues { (_, station) ->
                                        station.copy(
                                                isEntitledBase = (station.id in entitled.data.entitledStations),
                                                specialRights = ctsConfig.data.specialRightsProfiles.findProfile(station.clientData?.specialRightsProfile.orEmpty())
                                        )
                                    })
                        }),
                        mergeMetaInfo(listOf(topics, entitled, ctsConfig)),
                        entitled.cacheData
                )
            }
}
