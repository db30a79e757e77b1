/*
 * Sends the HTTP PUT that starts a purchase and returns the raw RestResponse. It goes to the URL
 * in the init parameters, with headers from the login data and context and the request's call id
 * as a query parameter.
 */
package de.meldalio.tv.vod.backend

import app.userdata.SystemMonitorRequest
import app.vod.params.VoDResourceBaseParams
import account.LoginResult
import app.commerce.PurchaseInitParams as PurchaseInitRequest
import de.meldalio.net.http.client.RestClient
import dnscache.RestResponse
import meta.info.cache.ServiceResult
import java.net.URI

internal class PurchaseInitResponseCall(private val request: SystemMonitorRequest,
                                        private val purchaseRequest: PurchaseInitRequest,
                                        private val dataHolder: ServiceResult<LoginResult>?,
                                        private val context: ServiceClientContextVod) : suspend () -> RestResponse {
    override suspend fun invoke(): RestResponse {
        val url = URI(purchaseRequest.url)
        // buildHeaders is called without mpxToken, so that parameter keeps its default.
        val headers = with(ServiceClientVod) { request.buildHeaders(dataHolder, context = context) }
        val queryParams = VoDResourceBaseParams.buildQueryParams(callId = request.callId)

        return with(request) { RestClient.putEx(url, headers, queryParams) }
    }
}
