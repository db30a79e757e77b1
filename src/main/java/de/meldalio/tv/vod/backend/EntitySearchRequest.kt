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

/**
 * Posts the search as JSON; the headers come from a MappingIds result rather than a login result.
 */
internal class EntitySearchRequest(
    private val request: SystemMonitorRequest,
    private val params: EntitySearchParams,
    private val serviceResult: ServiceResult<MappingIds>,
    private val actionResult: ActionResult?
) : suspend () -> RestResponse {
    override suspend fun invoke(): RestResponse {
        var postEx = request.postEx(
            RestClient,
            URI(params.url),
            headers = ServiceClientVod.buildHeaders(request, serviceResult, action = actionResult),
            query = VoDResourceBaseParams.buildQueryParams(callId = request.callId),
            content = JsonContent(ServiceClientVod.json.encodeToString(params.toRequest()))
        )
        return postEx
    }
}
