/*
 * Runs the My Movies DELETE inside the meta-info scope. DeleteRequestSender sends the DELETE to
 * urlSource.url, and its response is packed into MetaInfoSourceData together with a
 * StatusCodeValidator.
 */
package de.meldalio.tv.vod.backend

import account.LoginResult
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import de.meldalio.tv.vod.backend.ServiceClientVod.MetaInfoScope
import meta.info.cache.ServiceResult
import mymovies.DeleteFromMyMoviesParams as UrlSource


internal class DeleteResponseHandler constructor(
    private val request: SystemMonitorRequest,
    private val urlSource: UrlSource,
    private val serviceResult: ServiceResult<LoginResult>?,
    private val token: String?,
    private val actionResult: ActionResult?,
    private val context: ServiceClientContextVod
) : suspend (MetaInfoScope) -> MetaInfoSourceData<Unit> {
    override suspend fun invoke(scope: MetaInfoScope): MetaInfoSourceData<Unit> {
        var restResponse = scope.withServerError { DeleteRequestSender(request, urlSource, serviceResult, token = token, actionResult = actionResult, context = context).invoke() }
        // The validator is bound to this same response. When invoked, it throws VodError for any
        // status but 200 or 204, so a 404 fails and a 204 passes.
        return MetaInfoSourceData<Unit>(restResponse, StatusCodeValidator(restResponse)
        )
    }
}
