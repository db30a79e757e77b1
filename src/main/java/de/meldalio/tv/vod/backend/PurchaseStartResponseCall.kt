/*
 * Fetches the purchase-start data with an HTTP GET and returns the raw RestResponse. The GET goes
 * to the URL in the start parameters, using headers built from the login data and context and the
 * request's call id as a query parameter.
 */
package de.meldalio.tv.vod.backend

import app.userdata.SystemMonitorRequest
import app.vod.params.VoDResourceBaseParams
import account.LoginResult
import app.commerce.PurchaseStartParams as PurchaseStartRequest
import de.meldalio.net.http.client.RestClient
import dnscache.RestResponse
import meta.info.cache.ServiceResult
import java.net.URI

internal class PurchaseStartResponseCall(private val request: SystemMonitorRequest,
                                         private val purchaseRequest: PurchaseStartRequest,
                                         private val dataHolder: ServiceResult<LoginResult>?,
                                         private val context: ServiceClientContextVod) : suspend () -> RestResponse {
    override suspend fun invoke(): RestResponse {
        val url = URI(purchaseRequest.url)
        val headers = with(ServiceClientVod) { request.buildHeaders(dataHolder, context = context) }
        val queryParams = VoDResourceBaseParams.buildQueryParams(callId = request.callId)

        // The init and finish calls use putEx, while this step reads with getEx.
        return with(request) { RestClient.getEx(url, headers, queryParams) }
    }
}
