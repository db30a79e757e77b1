/*
 * Sends a theme-channel subscription change to params.url and returns the raw RestResponse. The
 * action type decides the HTTP method, following the same rule as the personalization-option
 * request.
 */
package de.meldalio.tv.vod.backend

import account.LoginResult
import app.lanes.ThemeChannelSubscriptionUpdateParams
import app.userdata.SystemMonitorRequest
import dnscache.RestResponse
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.vod.common.VoDActionType
import java.net.URI
import meta.info.cache.ServiceResult

internal suspend fun ThemeSubscriptionRequestContinuation(
    params: ThemeChannelSubscriptionUpdateParams,
    systemMonitorRequest: SystemMonitorRequest,
    result: ServiceResult<LoginResult>?,
    serviceClientContext: ServiceClientContextVod
): RestResponse {
    // Only VoDActionType.Add sends a PUT, and every other action type takes the DELETE branch. No
    // body or query parameters are sent in either case.
    return if (params.actionType == VoDActionType.Add) {
        with(systemMonitorRequest) { RestClient.putEx(
            URI(params.url),
            with(ServiceClientVod) { buildHeaders(
                accessToken = result,
                context = serviceClientContext
            ) },
        ) }
    } else {
        // The headers match the PUT branch, built from the login result and the client context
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
