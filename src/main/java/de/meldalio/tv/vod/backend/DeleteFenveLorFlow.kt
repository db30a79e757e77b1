/*
 * Runs one DeleteFenveLor call for a request. It wraps the login result, params, device token and
 * context in a DeleteFenveLorResponse, and ServiceClientVod.withMetaInfo turns that into the
 * returned ServiceResult<Unit>.
 */
package de.meldalio.tv.vod.backend

import account.LoginResult
import app.lanes.DeleteFenveLorParams
import app.userdata.SystemMonitorRequest
import meta.info.cache.ServiceResult


internal class DeleteFenveLorFlow constructor(
    private val serviceResult: ServiceResult<LoginResult>?,
    private val params: DeleteFenveLorParams,
    private val actionResult: ActionResult?,
    private val context: ServiceClientContextVod
) : suspend (SystemMonitorRequest) -> ServiceResult<Unit> {
    override suspend fun invoke(request: SystemMonitorRequest): ServiceResult<Unit> {
        var response = DeleteFenveLorResponse(request, params, serviceResult, actionResult = actionResult, context = context)
        return ServiceClientVod.withMetaInfo(serviceResult, response)
    }
}
