/*
 * Sends the resource request through the monitor request's getEx with RestClient, adding headers
 * and the query parameters from VoDResourceBaseParams.
 */
package de.meldalio.tv.vod.backend

import account.MappingIds
import app.lanes.GetResourceParams
import app.userdata.SystemMonitorRequest
import app.vod.params.VoDResourceBaseParams
import de.meldalio.net.http.client.RestClient
import dnscache.RestResponse
import meta.info.cache.ServiceResult
import java.net.URI

/**
 * Unlike ProductSuggestionsRequest, the mapping result and header value are required here, and an
 * optional extra value is passed into the headers.
 */
internal class ResourceRequest(
    private val request: SystemMonitorRequest,
    private val params: GetResourceParams,
    private val serviceResult: ServiceResult<MappingIds>,
    private val headerValue: String,
    private val extraValue: String?,
    private val context: ServiceClientContextVod
) : suspend () -> RestResponse {
    /**
     * Arguments are evaluated first, so URI(params.url) throws URISyntaxException for a malformed
     * URL before getEx runs; the query carries the request's callId and the episode id from
     * params.
     */
    override suspend fun invoke(): RestResponse = request.getEx(
        RestClient,
        URI(params.url),
        ServiceClientVod.buildHeaders(
            request,
            serviceResult,
            headerValue,
            extraValue = extraValue,
            context = context
        ),
        VoDResourceBaseParams.buildQueryParams(callId = request.callId, episodeId = params.episodeId)
    )
}
