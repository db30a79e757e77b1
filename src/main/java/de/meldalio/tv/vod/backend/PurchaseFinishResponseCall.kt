/*
 * Sends the HTTP PUT that finishes a purchase and returns the raw RestResponse without checking
 * its status. The URL comes from the finish parameters, the headers from the login data,
 * authorization token and context, and the request's call id is added as a query parameter.
 */
package de.meldalio.tv.vod.backend

import app.userdata.SystemMonitorRequest
import app.vod.params.VoDResourceBaseParams
import account.LoginResult
import app.commerce.PurchaseFinishParams as PurchaseFinishRequest
import de.meldalio.net.http.client.RestClient
import dnscache.RestResponse
import meta.info.cache.ServiceResult
import java.net.URI

internal class PurchaseFinishResponseCall(private val request: SystemMonitorRequest,
                                          private val purchaseRequest: PurchaseFinishRequest,
                                          private val dataHolder: ServiceResult<LoginResult>?,
                                          private val authorization: String?,
                                          private val context: ServiceClientContextVod) : suspend () -> RestResponse {
    override suspend fun invoke(): RestResponse {
        // The URI constructor throws URISyntaxException on a malformed purchaseRequest.url, before
        // any request is sent.
        val url = URI(purchaseRequest.url)
        // authorization is passed as mpxToken, and this is the only one of the three calls that
        // sends it.
        val headers = with(ServiceClientVod) { request.buildHeaders(dataHolder, mpxToken = authorization, context = context) }
        val queryParams = VoDResourceBaseParams.buildQueryParams(callId = request.callId)

        return with(request) { RestClient.putEx(url, headers, queryParams) }
    }
}
