/*
 * Runs the personalization-option subscription update inside ServiceClientVod.withMetaInfo with
 * the login result. The scope handed to the lambda calls SubscriptionResultContinuation, which
 * picks PUT or DELETE and wraps the response.
 */
package de.meldalio.tv.vod.backend

import account.LoginResult
import app.lanes.PersonalizationOptionSubscriptionUpdateParams
import app.userdata.SystemMonitorRequest
import meta.info.cache.ServiceResult

internal suspend fun SubscriptionFetchContinuation(
    systemMonitorRequest: SystemMonitorRequest,
    result: ServiceResult<LoginResult>?,
    params: PersonalizationOptionSubscriptionUpdateParams,
    serviceClientContext: ServiceClientContextVod
): ServiceResult<Unit> = ServiceClientVod.withMetaInfo(result) {
    // SubscriptionResultContinuation takes params before systemMonitorRequest, the reverse of this
    // function's own parameter order.
    it.SubscriptionResultContinuation(params, systemMonitorRequest, result, serviceClientContext)
}
