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
     * Joins three results: the channel list, the entitled channels and the special rights
     * profiles.
     */
    override fun invoke() =
            Observables.combineLatest(
                    Observables.fromSuspend {
                        session.serviceClient.loadTopics(session, params, monitoring)
                    },
                    ServiceClientCacheCTS.getEntitledChannels(session, monitoring),
                    DcmRepositories.ctsConfigFlow()(monitoring)
            ).map { (r1, r2, r3) ->
                CachedServiceResult(
                        r1.data.copy(entries = r1.data.entries.map { entry ->
                            entry.copy(
                                    stations = entry.stations.mapValues { (_, station) ->
                                        station.copy(
                                                isEntitledBase = (station.id in r2.data.entitledStations),
                                                specialRights = r3.data.specialRightsProfiles.findProfile(station.clientData?.specialRightsProfile.orEmpty())
                                        )
                                    })
                        }),
                        mergeMetaInfo(listOf(r1, r2, r3)),
                        r2.cacheData
                )
            }
}
