package de.meldalio.tv.cts.backend

import Gc.g_2
import Uc.b_2
import app.monitoring.context.SystemMonitoringParameter
import app.clientconfig.DcmRepositories
import dcm.serviceFlowD
import de.meldalio.rxjava.fromSuspend
import feeds.ChannelStationParams
import feeds.ChannelStationsFeedResponse
import meta.info.cache.CachedServiceResult
import meta.info.cache.mergeMetaInfo

class ChannelStationsFeedSupplier(
    private val session: SyncSession,
    private val monitoring: SystemMonitoringParameter,
    private val params: ChannelStationParams,
) : () -> g_2<CachedServiceResult<ChannelStationsFeedResponse>> {

    /**
     * Joins three results: the channel list, the entitled channels and the special rights
     * profiles.
     */
    override fun invoke() =
            b_2.b(
                    b_2.fromSuspend {
                        session.serviceClient.loadChannelList(session, params, monitoring)
                    },
                    ServiceClientCacheCTS.getEntitledChannels(session, monitoring),
                    DcmRepositories.repository().serviceFlowD(monitoring)
            ).o0 { (r1, r2, r3) ->
                CachedServiceResult(
                        r1.data.copy(entries = r1.data.entries.map { entry ->
                            entry.copy(
                                    stations = entry.stations.mapValues { (_, station) ->
                                        station.copy(
                                                isRecordable = (station.id in r2.data.entitledStations),
                                                recordingPolicies = r3.data.specialRightsProfiles.findProfile(station.clientData?.specialRightsProfile)
                                        )
                                    })
                        }),
                        mergeMetaInfo(listOf(r1, r2, r3)),
                        r2.cacheData.state
                )
            }
}
