/*
 * Fetches one chunk of entitled channels. It copies the shared params with distributionRights
 * replaced by this chunk's rights, then loads them through cts.loadEpg with the stored session and
 * monitoring parameter.
 */
package de.meldalio.tv.cts.backend

import feeds.EntitledChannelsParams
import feeds.EntitledChannelsResponse
import kotlinx.coroutines.CoroutineScope
import meta.info.cache.ServiceResult
import app.monitoring.context.SystemMonitoringParameter

internal class EntitledChannelsChunkFetch(
    private val cts: ServiceClientCTS,
    private val session: SyncSession,
    private val params: EntitledChannelsParams,
    private val chunk: List<Pair<Int, String>>,
    private val parameter: SystemMonitoringParameter,
) : suspend (CoroutineScope) -> ServiceResult<EntitledChannelsResponse> {

    /**
     * The suspend (CoroutineScope) -> T shape lets EntitledChannelsFeedChunks pass an instance
     * directly as a scope.async block.
     */
    override suspend fun invoke(scope: CoroutineScope): ServiceResult<EntitledChannelsResponse> {
        // Only the right of each pair is kept and the chunk index is dropped, e.g. chunk
        // [(1,"a"),(1,"b")] gives distributionRights ["a","b"]; all other params fields stay as
        // given.
        val chunkParams = params.copy(
            distributionRights = chunk.map { (_, rights) ->
                rights
            }
        )
        return cts.loadEpg(
            context = session,
            params = chunkParams,
            monitoringParams = parameter,
        )
    }

}
