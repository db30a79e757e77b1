/*
 * Entry point for the My Movies delete. It builds a DeleteResponseHandler from the URL source,
 * login result, mpx token, device token and context, and lets ServiceClientVod.withMetaInfo run it
 * into a ServiceResult<Unit>.
 */
package de.meldalio.tv.vod.backend

import account.LoginResult
import app.userdata.SystemMonitorRequest
import meta.info.cache.ServiceResult
import mymovies.DeleteFromMyMoviesParams as UrlSource


internal class DeleteFromMyMoviesFlow (
    private val serviceResult: ServiceResult<LoginResult>?,
    private val urlSource: UrlSource,
    private val token: String?,
    private val actionResult: ActionResult?,
    private val context: ServiceClientContextVod
) : suspend (SystemMonitorRequest) -> ServiceResult<Unit> {

    override suspend fun invoke(request: SystemMonitorRequest): ServiceResult<Unit> {
        // token is forwarded unchanged and ends up as the mpxToken argument of buildHeaders in
        // DeleteRequestSender.
        var response = DeleteResponseHandler(request, urlSource, serviceResult, token = token, actionResult = actionResult, context = context)
        return ServiceClientVod.withMetaInfo(serviceResult, response)
    }
}
