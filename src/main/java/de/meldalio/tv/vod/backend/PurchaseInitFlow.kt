/*
 * Runs the purchase-init step for one SystemMonitorRequest. It hands ServiceClientVod.withMetaInfo
 * a PurchaseInitResultHandler built from the login data, init parameters, context and that
 * request.
 */
package de.meldalio.tv.vod.backend

import app.commerce.PurchaseInitParams as PurchaseInitRequest
import app.commerce.PurchaseInitResponse
import app.userdata.SystemMonitorRequest
import account.LoginResult
import meta.info.cache.ServiceResult

internal class PurchaseInitFlow(private val dataHolder: ServiceResult<LoginResult>?,
                                private val purchaseRequest: PurchaseInitRequest,
                                private val context: ServiceClientContextVod) : suspend (SystemMonitorRequest) -> ServiceResult<PurchaseInitResponse> {
    override suspend fun invoke(request: SystemMonitorRequest): ServiceResult<PurchaseInitResponse> {
        // Unlike the finish flow, this step takes no authorization token.
        return ServiceClientVod.withMetaInfo(dataHolder, PurchaseInitResultHandler(request, purchaseRequest, dataHolder, context))
    }
}
