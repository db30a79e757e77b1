/*
 * POSTs an entity search to params.url. The body is params.toRequest() encoded as JSON by
 * ServiceClientVod.client, the headers come from buildHeaders, and the query carries the request's
 * callId.
 */
package de.meldalio.tv.vod.backend

import app.request.body.JsonContent
import app.userdata.SystemMonitorRequest
import app.vod.params.VoDResourceBaseParams
import account.MappingIds
import de.meldalio.net.http.client.RestClient
import dnscache.RestResponse
import kotlinx.serialization.encodeToString
import meta.info.cache.ServiceResult
import tvhs.model.EntitySearchParams
import java.net.URI

internal class EntitySearchRequest(
    private val request: SystemMonitorRequest,
    private val params: EntitySearchParams,
    private val serviceResult: ServiceResult<MappingIds>?,
    private val actionResult: ActionResult?,
    private val context: ServiceClientContextVod
) : suspend () -> RestResponse {
    override suspend fun invoke(): RestResponse {
        return with(request) { RestClient.postEx(
            URI(params.url),
            with(ServiceClientVod) { request.buildHeaders(serviceResult, deviceToken = actionResult, context = context) },
            VoDResourceBaseParams.buildQueryParams(callId = request.callId),
            JsonContent(ServiceClientVod.client.encodeToString(params.toRequest()))
        ) }
    }
}
