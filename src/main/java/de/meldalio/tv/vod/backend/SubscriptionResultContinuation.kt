/*
 * Runs the subscription request as a MetaInfoScope step. The PUT or DELETE runs inside
 * withServerError, and its response is paired in MetaInfoSourceData with a callback that does
 * nothing.
 */
package de.meldalio.tv.vod.backend

import account.LoginResult
import app.lanes.PersonalizationOptionSubscriptionUpdateParams
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import de.meldalio.tv.vod.backend.ServiceClientVod.MetaInfoScope
import meta.info.cache.ServiceResult

internal suspend fun MetaInfoScope.SubscriptionResultContinuation(
    params: PersonalizationOptionSubscriptionUpdateParams,
    systemMonitorRequest: SystemMonitorRequest,
    result: ServiceResult<LoginResult>?,
    serviceClientContext: ServiceClientContextVod
): MetaInfoSourceData<Unit> {
    // The request runs inside withServerError, and the response is used only after that block
    // returns.
    val response = withServerError {
        SubscriptionRequestContinuation(params, systemMonitorRequest, result, serviceClientContext)
    }

    // SubscriptionNoOpCallback fills the callback slot, so invoking it has no effect.
    return MetaInfoSourceData(response, SubscriptionNoOpCallback)
}
