/*
 * Issues the suggestions request to the URL given in the parameters, with headers from
 * ServiceClientVod.buildHeaders.
 */
package de.meldalio.tv.vod.backend

import account.MappingIds
import app.commerce.ProductSuggestionsParams
import app.userdata.SystemMonitorRequest
import de.meldalio.net.http.client.RestClient
import dnscache.RestResponse
import meta.info.cache.ServiceResult
import java.net.URI

internal class ProductSuggestionsRequest(
    private val request: SystemMonitorRequest,
    private val params: ProductSuggestionsParams,
    private val serviceResult: ServiceResult<MappingIds>?,
    private val headerValue: String?,
    private val context: ServiceClientContextVod
) : suspend () -> RestResponse {
    /**
     * with(ServiceClientVod) brings buildHeaders into scope as an extension on the monitor
     * request; URI(params.url) throws URISyntaxException on a malformed URL before any request is
     * sent.
     */
    override suspend fun invoke(): RestResponse = with(request) { RestClient.getEx(
        URI(params.url),
        with(ServiceClientVod) { request.buildHeaders(serviceResult, headerValue, context = context) }
    ) }
}
