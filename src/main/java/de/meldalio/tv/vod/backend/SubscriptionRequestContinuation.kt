/*
 * Sends a personalization-option subscription change to params.url and returns the raw
 * RestResponse. The action type in the params decides whether the request is a PUT or a DELETE.
 */
package de.meldalio.tv.vod.backend

import account.LoginResult
import app.lanes.PersonalizationOptionSubscriptionUpdateParams
import app.userdata.SystemMonitorRequest
import dnscache.RestResponse
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.vod.common.VoDActionType
import java.net.URI
import meta.info.cache.ServiceResult

internal suspend fun SubscriptionRequestContinuation(
    params: PersonalizationOptionSubscriptionUpdateParams,
    systemMonitorRequest: SystemMonitorRequest,
    result: ServiceResult<LoginResult>?,
    serviceClientContext: ServiceClientContextVod
): RestResponse {
    // Only VoDActionType.Add sends a PUT, and any other action type falls to the DELETE branch.
    // Neither request carries a body or query parameters.
    return if (params.actionType == VoDActionType.Add) {
        with(systemMonitorRequest) { RestClient.putEx(
            URI(params.url),
            with(ServiceClientVod) { buildHeaders(
                accessToken = result,
                context = serviceClientContext
            ) },
        ) }
    } else {
        // Both branches build headers the same way, from the login result and the client context,
        // with systemMonitorRequest as receiver.
        with(systemMonitorRequest) { RestClient.deleteEx(
            URI(params.url),
            with(ServiceClientVod) { buildHeaders(
                accessToken = result,
                context = serviceClientContext
            ) },
        ) }
    }
}
