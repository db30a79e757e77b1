/*
 * Runs the finish PUT inside a MetaInfoScope and returns MetaInfoSourceData that pairs the
 * response with a PurchaseFinishBodyParser. Unlike the init and start handlers, it throws
 * VodPaymentError for any status other than OK, so a result is returned only for an OK reply.
 */
package de.meldalio.tv.vod.backend

import app.commerce.PurchaseFinishParams as PurchaseFinishRequest
import app.commerce.PurchaseFinishResponse
import app.userdata.SystemMonitorRequest
import account.LoginResult
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.tv.vod.common.VodPaymentError
import cache.MetaInfoSourceData
import meta.info.cache.ServiceResult

internal class PurchaseFinishResultHandler(private val request: SystemMonitorRequest,
                                           private val purchaseRequest: PurchaseFinishRequest,
                                           private val dataHolder: ServiceResult<LoginResult>?,
                                           private val authorization: String?,
                                           private val context: ServiceClientContextVod) : suspend (ServiceClientVod.MetaInfoScope) -> MetaInfoSourceData<PurchaseFinishResponse> {
    override suspend fun invoke(scope: ServiceClientVod.MetaInfoScope): MetaInfoSourceData<PurchaseFinishResponse> {
        val response = scope.withServerError(PurchaseFinishResponseCall(request, purchaseRequest, dataHolder, authorization, context))
        // Any non-OK status ends here with the response attached to the error, even another
        // success code such as 204.
        if (response.statusCode != HttpStatusCodes.OK) {throw VodPaymentError(response)}
        return MetaInfoSourceData(response, PurchaseFinishBodyParser(response))
    }
}
