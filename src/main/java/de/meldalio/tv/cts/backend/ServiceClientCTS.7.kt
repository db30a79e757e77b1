package de.meldalio.tv.cts.backend

import cache.MetaInfoSourceData
import de.meldalio.net.http.client.RestClient
import feeds.ListingFeedParams
import feeds.ListingsFeedResponse
import feeds.ProgramFeedParams
import feeds.ProgramFeedResponse
import java.net.URI
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult
import result.mergeMetaInfo

class ServiceClientCTS {

    /**
     * Holt eine Listing URL mit den angegebenen Parametern
     */
    suspend fun getListingsFeed(monitoringParams: SystemMonitoringParameter, params: ListingFeedParams): ServiceResult<ListingsFeedResponse> =
        withRequest(monitoringParams) { request ->
            withMetaInfo<ListingsFeedResponse> {
                val response = withServerError {
                    with(request) {
                        // A null rangeEnd leaves the range open-ended, giving "rangeStart-".
                        RestClient.getEx(
                            url = URI(params.feedUrl),
                            requestHeaders(request),
                            parameter = listOf(
                                "form" to "cjson",
                                "range" to "${params.rangeStart}-${params.rangeEnd ?: ""}"
                            ) + params.buildQueryParams()
                        )
                    }
                }

                MetaInfoSourceData(
                    response,
                    {
                        json.decodeFromString(ListingsFeedResponse.serializer(), response.body ?: "")
                    }
                )
            }
        }

    suspend fun getProgramFeed(
        bookmark: Bookmark?,
        params: ProgramFeedParams,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<ProgramFeedResponse> {
        // Above this many GUIDs the request is split into chunks of at most 15, fetched
        // concurrently; 40 GUIDs give chunks of 15, 15 and 10.
        val chunkSize = 15
        return withRequest(monitoringParams) { request ->
            if (params.guids.size > chunkSize) {
                // GUIDs blockweise parallel abfragen und die Ergebnisse zu einem Feed zusammenführen
                coroutineScope {
                    // Index divided by chunk size gives the chunk number; groupBy keeps first-seen
                    // order, so chunks follow the original GUID order.
                    params
                        .guids
                        .mapIndexed { idx, guid -> idx / chunkSize to guid }
                        .groupBy { it.first }
                        .map { it.value }
                        .map {
                            // Inside coroutineScope a failing chunk cancels the other requests,
                            // and its exception propagates.
                            async {
                                // Each chunk holds at most 15 GUIDs, so this call always takes the
                                // single-request branch, with the range ending at 30.
                                getProgramFeed(
                                    bookmark,
                                    params = params.copy(
                                        rangeEnd = chunkSize * 2,
                                        guids = it.map { it.second }
                                    ),
                                    monitoringParams
                                )
                            }
                        }
                        .awaitAll()
                        .run {
                            // Entries are concatenated in chunk order, and totalResults is reset
                            // to the merged count rather than taken from any chunk.
                            val entries = fold(listOf<ServiceEntryObject>()) { acc, pf -> acc + pf.serviceData.entries }
                            // All other response fields come from the first chunk; this branch
                            // always has at least two chunks, so index 0 exists.
                            ServiceResult(
                                this[0].serviceData.copy(
                                    totalResults = entries.size,
                                    entries = entries
                                ),
                                mergeMetaInfo()
                            )
                        }
                }
            } else {
                withMetaInfo<ProgramFeedResponse> {
                    val response = withServerError {
                        with(request) {
                            // Without rangeEnd the range ends at twice the chunk size, giving
                            // "rangeStart-30".
                            RestClient.getEx(
                                url = URI(params.feedUrl),
                                requestHeaders(request),
                                parameter = listOf(
                                    "form" to "cjson",
                                    "range" to "${params.rangeStart}-${params.rangeEnd ?: (2 * chunkSize)}"
                                ) + params.buildQueryParams()
                            )
                        }
                    }

                    MetaInfoSourceData(
                        response,
                        {
                            json.decodeFromString(
                                ProgramFeedResponse.serializer(),
                                response.body ?: ""
                            )
                        }
                    )
                }
            }
        }
    }
}
