/*
 * Runs the init PUT inside a MetaInfoScope and pairs the response with a PurchaseInitBodyParser in
 * MetaInfoSourceData.
 */
package de.meldalio.tv.vod.backend

import app.commerce.PurchaseInitParams as PurchaseInitRequest
import app.commerce.PurchaseInitResponse
import app.userdata.SystemMonitorRequest
import account.LoginResult
import cache.MetaInfoSourceData
import meta.info.cache.ServiceResult

internal class PurchaseInitResultHandler(private val request: SystemMonitorRequest,
                                         private val purchaseRequest: PurchaseInitRequest,
                                         private val dataHolder: ServiceResult<LoginResult>?,
                                         private val context: ServiceClientContextVod) : suspend (ServiceClientVod.MetaInfoScope) -> MetaInfoSourceData<PurchaseInitResponse> {
    override suspend fun invoke(scope: ServiceClientVod.MetaInfoScope): MetaInfoSourceData<PurchaseInitResponse> {
        val response = scope.withServerError(PurchaseInitResponseCall(request, purchaseRequest, dataHolder, context))
        // The status code is not checked here, so a non-OK response is still wrapped. The parser
        // reads a missing body as an empty JSON object.
        return MetaInfoSourceData(response, PurchaseInitBodyParser(response))
    }
}
