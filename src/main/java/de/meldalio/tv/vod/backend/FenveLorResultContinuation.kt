/*
 * Runs the fenve-lor PUT as a MetaInfoScope step. The request runs inside withServerError, and its
 * response is packed into MetaInfoSourceData together with a callback that does nothing.
 */
package de.meldalio.tv.vod.backend

import account.LoginResult
import app.lanes.UpdateFenveLorParams
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import de.meldalio.tv.vod.backend.ServiceClientVod.MetaInfoScope
import meta.info.cache.ServiceResult

internal suspend fun MetaInfoScope.FenveLorResultContinuation(
    systemMonitorRequest: SystemMonitorRequest,
    params: UpdateFenveLorParams,
    result: ServiceResult<LoginResult>?,
    serviceClientContext: ServiceClientContextVod
): MetaInfoSourceData<Unit> {
    // The whole request call runs inside withServerError, so the response is wrapped only after
    // that block returns.
    val response = withServerError {
        FenveLorRequestContinuation(systemMonitorRequest, params, result, serviceClientContext)
    }

    // NoOpCallback fills the callback slot, so invoking it has no effect.
    return MetaInfoSourceData(response, NoOpCallback)
}
