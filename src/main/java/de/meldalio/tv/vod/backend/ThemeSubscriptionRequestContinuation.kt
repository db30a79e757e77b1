package de.meldalio.tv.vod.backend

import account.LoginResult
import app.lanes.ThemeChannelSubscriptionUpdateParams
import app.userdata.SystemMonitorRequest
import dnscache.RestResponse
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.vod.common.VoDActionType
import java.net.URI
import meta.info.cache.ServiceResult

/**
 * Sends no body and no query parameters, unlike the personal bar PUT. The URL from params and the
 * login headers carry the whole request.
 */
internal suspend fun ThemeSubscriptionRequestContinuation(
    params: ThemeChannelSubscriptionUpdateParams,
    systemMonitorRequest: SystemMonitorRequest,
    result: ServiceResult<LoginResult>,
    serviceClientContext: ServiceClientContextVod
): RestResponse {
    // Add maps to PUT. Any other action type falls through to DELETE on the same URL.
    val response = if (params.actionType == VoDActionType.Add) {
        systemMonitorRequest.putEx(
            RestClient,
            URI(params.getUrl()),
            ServiceClientVod.buildRequestHeaders(
                requestContext = systemMonitorRequest,
                loginResult = result,
                serviceClientContext = serviceClientContext
            ),
        )
    } else {
        systemMonitorRequest.deleteEx(
            RestClient,
            URI(params.getUrl()),
            ServiceClientVod.buildRequestHeaders(
                requestContext = systemMonitorRequest,
                loginResult = result,
                serviceClientContext = serviceClientContext
            ),
        )
    }

    return response
}
