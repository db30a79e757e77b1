/*
 * Chooses how to fetch entitled channels for a monitoring request. An empty rights list yields an
 * empty response without any request. Up to 30 rights go through ServiceClientCTS.withMetaInfo as
 * one EntitledChannelsSingleFetch. More than 30 rights are handed to EntitledChannelsFeedChunks in
 * chunks of 30.
 */
package de.meldalio.tv.cts.backend

import feeds.EntitledChannelsParams
import feeds.EntitledChannelsResponse
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext
import meta.info.cache.ServiceResult
import app.monitoring.context.SystemMonitoringParameter
import app.userdata.SystemMonitorRequest

internal class EntitledChannelsFeedFetch(
    private val params: EntitledChannelsParams,
    private val cts: ServiceClientCTS,
    private val session: SyncSession,
    private val parameter: SystemMonitoringParameter,
) : suspend (SystemMonitorRequest) -> ServiceResult<EntitledChannelsResponse> {

    override suspend fun invoke(system: SystemMonitorRequest): ServiceResult<EntitledChannelsResponse> {
        // This check also ensures EntitledChannelsFeedChunks never receives an empty list, where
        // results[0] would fail.
        if (params.distributionRights.isEmpty()) {
            return ServiceResult(EntitledChannelsResponse(startIndex = 0, entryCount = 0, itemsPerPage = 0))
        }

        // More than 30 distribution rights are split into chunks of 30 that are fetched in parallel.
        return if (params.distributionRights.size > 30) {
            // withContext with the current coroutineContext runs the chunk block in a scope of the
            // caller and waits for its async children, so all parallel fetches finish before this
            // returns. This path uses session and parameter, not system.
            withContext(
                coroutineContext,
                EntitledChannelsFeedChunks(
                    params = params,
                    chunkSize = 30,
                    cts = cts,
                    session = session,
                    parameter = parameter,
                ),
            )
        } else {
            ServiceClientCTS.withMetaInfo(
                cb = EntitledChannelsSingleFetch(params, system),
            )
        }
    }

}
