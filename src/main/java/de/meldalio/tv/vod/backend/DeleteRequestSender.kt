package de.meldalio.tv.vod.backend

import dnscache.RestResponse
import account.LoginResult
import app.userdata.SystemMonitorRequest
import de.meldalio.net.http.client.RestClient
import meta.info.cache.ServiceResult
import mymovies.UrlSource
import java.net.URI

/**
 * Sends a DELETE to the urlSource address; a null token or action is handed to buildHeaders as is.
 */
internal class DeleteRequestSender constructor(
    private val request: SystemMonitorRequest,
    private val urlSource: UrlSource,
    private val serviceResult: ServiceResult<LoginResult>,
    private val token: String?,
    private val actionResult: ActionResult?
) : suspend () -> RestResponse {
    override suspend fun invoke(): RestResponse {
        // URI() throws on a malformed url before any request goes out.
        var deleteEx = request.deleteEx(
            RestClient,
            URI(urlSource.url),
            headers = ServiceClientVod.buildHeaders(request, serviceResult, token = token, action = actionResult)
        )
        return deleteEx
    }
}
