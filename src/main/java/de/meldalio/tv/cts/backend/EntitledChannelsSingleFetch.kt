/*
 * Runs one entitled-channels request inside a MetaInfoScope. The HTTP call goes through the
 * scope's withServerError, and the raw response is stored together with an
 * EntitledChannelsResponseParser bound to it.
 */
package de.meldalio.tv.cts.backend

import cache.MetaInfoSourceData
import feeds.EntitledChannelsParams
import feeds.EntitledChannelsResponse
import app.userdata.SystemMonitorRequest

internal class EntitledChannelsSingleFetch(
    private val params: EntitledChannelsParams,
    private val system: SystemMonitorRequest,
) : suspend (ServiceClientCTS.MetaInfoScope) -> MetaInfoSourceData<EntitledChannelsResponse> {

    override suspend fun invoke(scope: ServiceClientCTS.MetaInfoScope): MetaInfoSourceData<EntitledChannelsResponse> {
        // The parser is only constructed here, not invoked, so decoding happens only when
        // something calls it.
        return scope.withServerError(EntitledChannelsHttpRequest(params, system)).let { response ->
            MetaInfoSourceData(
                responseJson = response,
                response = EntitledChannelsResponseParser(response),
            )
        }
    }

}
