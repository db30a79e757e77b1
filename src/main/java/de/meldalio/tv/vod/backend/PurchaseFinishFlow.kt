/*
 * Runs the purchase-finish step for one SystemMonitorRequest. It builds a
 * PurchaseFinishResultHandler from the constructor arguments plus that request, passes it to
 * ServiceClientVod.withMetaInfo, and returns the ServiceResult that comes back.
 */
package de.meldalio.tv.vod.backend

import app.commerce.PurchaseFinishParams as PurchaseFinishRequest
import app.commerce.PurchaseFinishResponse
import app.userdata.SystemMonitorRequest
import account.LoginResult
import meta.info.cache.ServiceResult

internal class PurchaseFinishFlow(private val dataHolder: ServiceResult<LoginResult>?,
                                  private val purchaseRequest: PurchaseFinishRequest,
                                  private val authorization: String?,
                                  private val context: ServiceClientContextVod) : suspend (SystemMonitorRequest) -> ServiceResult<PurchaseFinishResponse> {
    override suspend fun invoke(request: SystemMonitorRequest): ServiceResult<PurchaseFinishResponse> {
        // dataHolder goes both to withMetaInfo and into the handler, so both work from the same
        // login result, which may be null.
        return ServiceClientVod.withMetaInfo(dataHolder, PurchaseFinishResultHandler(request, purchaseRequest, dataHolder, authorization, context))
    }
}
