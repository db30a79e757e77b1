/*
 * Sends the fenve-lor update as an HTTP PUT to the URL in the params and returns the raw
 * RestResponse to the caller.
 */
package de.meldalio.tv.vod.backend

import account.LoginResult
import app.lanes.UpdateFenveLorParams
import app.request.body.JsonContent
import app.userdata.SystemMonitorRequest
import app.vod.params.VoDResourceBaseParams
import dnscache.RestResponse
import de.meldalio.net.http.client.RestClient
import java.net.URI
import kotlinx.serialization.encodeToString
import meta.info.cache.ServiceResult

/**
 * If params.url is not a valid URI, the java.net.URI constructor throws before any request is
 * sent.
 */
internal suspend fun FenveLorRequestContinuation(
    systemMonitorRequest: SystemMonitorRequest,
    params: UpdateFenveLorParams,
    result: ServiceResult<LoginResult>?,
    serviceClientContext: ServiceClientContextVod
): RestResponse {
    // systemMonitorRequest is the receiver for putEx. Headers come from buildHeaders, using the
    // login result as the access token, and the query holds the request's callId. The body is
    // params.body encoded to JSON with ServiceClientVod.client.
    return with(systemMonitorRequest) { RestClient.putEx(
        URI(params.url),
        with(ServiceClientVod) { buildHeaders(
            accessToken = result,
            context = serviceClientContext
        ) },
        VoDResourceBaseParams.buildQueryParams(callId = systemMonitorRequest.callId),
        JsonContent(
            ServiceClientVod.client.encodeToString(params.body)
        )
    ) }
}
