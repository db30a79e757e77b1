package de.meldalio.tv.vod.backend

import dnscache.RestResponse
import account.LoginResult
import app.userdata.SystemMonitorRequest
import de.meldalio.net.http.client.RestClient
import meta.info.cache.ServiceResult
import mymovies.DeleteFromMyMoviesParams as UrlSource
import java.net.URI

/** What the delete's device token header comes from (no such header source is in the tree: the callers pass none). */
internal typealias ActionResult = String

/**
 * Sends a DELETE to the urlSource address; a null token or action is handed to buildHeaders as is.
 */
internal class DeleteRequestSender constructor(
    private val request: SystemMonitorRequest,
    private val urlSource: UrlSource,
    private val serviceResult: ServiceResult<LoginResult>?,
    private val token: String?,
    private val actionResult: ActionResult?,
    private val context: ServiceClientContextVod
) : suspend () -> RestResponse {
    override suspend fun invoke(): RestResponse {
        // URI() throws on a malformed url before any request goes out.
        return with(request) { RestClient.deleteEx(
            URI(urlSource.url),
            with(ServiceClientVod) { buildHeaders(serviceResult, mpxToken = token, deviceToken = actionResult, context = context) }
        ) }
    }
}
