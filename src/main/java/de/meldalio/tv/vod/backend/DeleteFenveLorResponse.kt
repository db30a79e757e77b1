/*
 * Connects the meta-info scope to the PUT request. DeleteFenveLorRequest runs inside
 * scope.withServerError, and its raw response is packed into MetaInfoSourceData.
 */
package de.meldalio.tv.vod.backend

import account.LoginResult
import app.lanes.DeleteFenveLorParams
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import de.meldalio.tv.vod.backend.ServiceClientVod.MetaInfoScope
import meta.info.cache.ServiceResult


internal class DeleteFenveLorResponse constructor(
    private val request: SystemMonitorRequest,
    private val params: DeleteFenveLorParams,
    private val serviceResult: ServiceResult<LoginResult>?,
    private val actionResult: ActionResult?,
    private val context: ServiceClientContextVod
) : suspend (MetaInfoScope) -> MetaInfoSourceData<Unit> {
    override suspend fun invoke(scope: MetaInfoScope): MetaInfoSourceData<Unit> {
        var restResponse = scope.withServerError { DeleteFenveLorRequest(request, params, serviceResult, actionResult = actionResult, context = context).invoke() }
        // NoOpAction fills the slot where DeleteResponseHandler passes a StatusCodeValidator, so
        // no status check from that validator runs on this response.
        return MetaInfoSourceData<Unit>(restResponse, NoOpAction
        )
    }
}
