/*
 * Runs inside a ServiceClientCTS.MetaInfoScope: it fetches the channel stations through the
 * scope's withServerError and returns MetaInfoSourceData holding both the raw result and a
 * ChannelStationsParser built over that same result.
 */
package de.meldalio.tv.cts.backend

import cache.MetaInfoSourceData
import feeds.ChannelStationParams
import feeds.ChannelStationsFeedResponse
import app.userdata.SystemMonitorRequest

internal class ChannelStationsFeedRequest(
    private val params: ChannelStationParams,
    private val system: SystemMonitorRequest,
) : suspend (ServiceClientCTS.MetaInfoScope) -> MetaInfoSourceData<ChannelStationsFeedResponse> {

    override suspend fun invoke(scope: ServiceClientCTS.MetaInfoScope): MetaInfoSourceData<ChannelStationsFeedResponse> {
        return scope.withServerError(ChannelStationsFetch(params, system)::invoke).let {
            MetaInfoSourceData(
                responseJson = it,
                response = ChannelStationsParser(it),
            )
        }
    }

}
