/*
 * Wraps a channel-stations fetch as a suspend function of the monitoring request: invoking it
 * hands a ChannelStationsFeedRequest, built from the stored params and that request, to
 * ServiceClientCTS.withMetaInfo and returns the resulting ServiceResult.
 */
package de.meldalio.tv.cts.backend

import feeds.ChannelStationParams
import feeds.ChannelStationsFeedResponse
import meta.info.cache.ServiceResult
import app.userdata.SystemMonitorRequest

internal class ChannelStationsFeedFetch(
    private val params: ChannelStationParams,
) : suspend (SystemMonitorRequest) -> ServiceResult<ChannelStationsFeedResponse> {

    override suspend fun invoke(system: SystemMonitorRequest): ServiceResult<ChannelStationsFeedResponse> {
        return ServiceClientCTS.withMetaInfo(
            cb = ChannelStationsFeedRequest(params, system)
        )
    }

}
