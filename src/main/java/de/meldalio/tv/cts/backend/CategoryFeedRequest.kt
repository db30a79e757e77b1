/*
 * Fetches a category feed over REST for ServiceClientCTS.withMetaInfo. The GET runs inside
 * withServerError and sends the request's meta-info headers. The raw response is returned with a
 * decoder that turns its text into a CategoryFeedResponse only when invoked.
 */
package de.meldalio.tv.cts.backend

import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import de.meldalio.net.http.client.RestClient
import feeds.CategoryFeedParams
import feeds.CategoryFeedResponse
import java.net.URI
import meta.info.cache.ServiceResult

class CategoryFeedRequest(private val params: CategoryFeedParams) {
    suspend operator fun invoke(request: SystemMonitorRequest): ServiceResult<CategoryFeedResponse> {
        return ServiceClientCTS.withMetaInfo {
            val restResponse = withServerError {
                val uri = URI(params.feedUrl)
                // The range is start-end, with an open end when rangeEnd is null: 0 and 49 give
                // "0-49", and 0 with null gives "0-". The feed's own query pairs follow.
                val queryParams = listOf("form" to "cjson",
                                         "range" to "${params.rangeStart}-${params.rangeEnd ?: ""}") + params.queryPairs
                val headers = with(ServiceClientCTS) { request.metaInfo() }
                with(request) { RestClient.getEx(uri, requestHeaders = headers, requestParams = queryParams) }
            }
            MetaInfoSourceData(responseJson = restResponse, response = {
                ServiceClientCTS.json.decodeFromString(CategoryFeedResponse.serializer(), restResponse.responseText ?: "")
            })
        }
    }
}
