/*
 * Splits a long list of distribution rights into fixed-size chunks and fetches every chunk
 * concurrently in the given scope with EntitledChannelsChunkFetch. The answers are merged into one
 * ServiceResult: entries from all chunks are concatenated and deduplicated, totalResults is set to
 * their count, the remaining response fields come from the first chunk's result, and the meta info
 * of all results is combined by mergeMetaInfo.
 */
package de.meldalio.tv.cts.backend

import feeds.EntitledChannelsParams
import feeds.EntitledChannelsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import meta.info.cache.ServiceResult
import meta.info.cache.mergeMetaInfo
import app.monitoring.context.SystemMonitoringParameter

internal class EntitledChannelsFeedChunks(
    private val params: EntitledChannelsParams,
    private val chunkSize: Int,
    private val cts: ServiceClientCTS,
    private val session: SyncSession,
    private val parameter: SystemMonitoringParameter,
) : suspend (CoroutineScope) -> ServiceResult<EntitledChannelsResponse> {

    override suspend fun invoke(scope: CoroutineScope): ServiceResult<EntitledChannelsResponse> {
        // Each index is divided by chunkSize, so with chunkSize 30, rights 0–29 get key 0 and
        // rights 30–59 get key 1; groupBy keeps first-seen order, so chunks stay in list order.
        // chunkSize must be non-zero or the division throws.
        val chunks: Collection<List<Pair<Int, String>>> = params.distributionRights
            .mapIndexed { index, rights -> (index / chunkSize) to rights }
            .groupBy { (chunk, _) -> chunk }
            .values

        // Every chunk request is started before any is awaited; awaitAll fails as soon as one of
        // them fails.
        val results: List<ServiceResult<EntitledChannelsResponse>> = chunks
            .map { chunk: List<Pair<Int, String>> ->
                scope.async(
                    block = EntitledChannelsChunkFetch(
                        cts = cts,
                        session = session,
                        params = params,
                        chunk = chunk,
                        parameter = parameter,
                    )
                )
            }
            .awaitAll()

        // Entries of all chunks, without duplicates.
        val entries = results.flatMap { result: ServiceResult<EntitledChannelsResponse> ->
            result.data.entries
        }.distinct()
        // results[0] needs at least one chunk, so distributionRights must not be empty;
        // EntitledChannelsFeedFetch returns early on an empty list.
        return ServiceResult(
            data = results[0].data.copy(
                totalResults = entries.size,
                entries = entries,
            ),
            serviceData = mergeMetaInfo(results = results)
        )
    }

}
