/*
 * Runs the start GET inside a MetaInfoScope and returns MetaInfoSourceData that pairs the response
 * with a PurchaseStartBodyParser. That parser decodes the JSON body through
 * ServiceClientVod.client.
 */
package de.meldalio.tv.vod.backend

import app.commerce.PurchaseStartParams as PurchaseStartRequest
import app.commerce.PurchaseStartResponse
import app.userdata.SystemMonitorRequest
import account.LoginResult
import cache.MetaInfoSourceData
import meta.info.cache.ServiceResult

internal class PurchaseStartResultHandler(private val request: SystemMonitorRequest,
                                          private val purchaseRequest: PurchaseStartRequest,
                                          private val dataHolder: ServiceResult<LoginResult>?,
                                          private val context: ServiceClientContextVod) : suspend (ServiceClientVod.MetaInfoScope) -> MetaInfoSourceData<PurchaseStartResponse> {
    override suspend fun invoke(scope: ServiceClientVod.MetaInfoScope): MetaInfoSourceData<PurchaseStartResponse> {
        val response = scope.withServerError(PurchaseStartResponseCall(request, purchaseRequest, dataHolder, context))
        // As in the init handler, the status is not checked, so a non-OK reply is wrapped too. A
        // missing body decodes from an empty JSON object.
        return MetaInfoSourceData(response, PurchaseStartBodyParser(response))
    }
}
