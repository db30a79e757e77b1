/*
 * Runs the fenve-lor update inside ServiceClientVod.withMetaInfo, passing the login result along.
 * The scope handed to the lambda runs FenveLorResultContinuation, which sends the PUT and wraps
 * its response.
 */
package de.meldalio.tv.vod.backend

import account.LoginResult
import app.lanes.UpdateFenveLorParams
import app.userdata.SystemMonitorRequest
import meta.info.cache.ServiceResult

internal suspend fun FenveLorFetchContinuation(
    systemMonitorRequest: SystemMonitorRequest,
    result: ServiceResult<LoginResult>?,
    params: UpdateFenveLorParams,
    serviceClientContext: ServiceClientContextVod
): ServiceResult<Unit> = ServiceClientVod.withMetaInfo(result) {
    // `it` is a MetaInfoScope, which is the receiver FenveLorResultContinuation needs.
    it.FenveLorResultContinuation(systemMonitorRequest, params, result, serviceClientContext)
}
