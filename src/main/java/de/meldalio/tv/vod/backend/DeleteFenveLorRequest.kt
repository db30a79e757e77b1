/*
 * Sends the HTTP call behind DeleteFenveLor. The code issues a PUT, not a DELETE, to params.url,
 * with headers from ServiceClientVod and a query string carrying the request's callId.
 */
package de.meldalio.tv.vod.backend

import dnscache.RestResponse
import account.LoginResult
import app.lanes.DeleteFenveLorParams
import app.userdata.SystemMonitorRequest
import app.vod.params.VoDResourceBaseParams
import de.meldalio.net.http.client.RestClient
import meta.info.cache.ServiceResult
import java.net.URI


internal class DeleteFenveLorRequest constructor(
    private val request: SystemMonitorRequest,
    private val params: DeleteFenveLorParams,
    private val serviceResult: ServiceResult<LoginResult>?,
    private val actionResult: ActionResult?,
    private val context: ServiceClientContextVod
) : suspend () -> RestResponse {
    override suspend fun invoke(): RestResponse {
        // with(request) makes the SystemMonitorRequest the receiver for putEx. Only the URI,
        // headers and query parameters are passed, with no body argument. The device token header
        // comes from actionResult, and no mpxToken is passed, unlike DeleteRequestSender.
        return with(request) { RestClient.putEx(
            URI(params.url),
            with(ServiceClientVod) { buildHeaders(serviceResult, deviceToken = actionResult, context = context) },
            VoDResourceBaseParams.buildQueryParams(callId = request.callId)
        ) }
    }
}
