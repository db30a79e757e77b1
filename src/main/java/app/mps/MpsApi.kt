/*
 * Declares three suspend calls that share a ServiceClientContextMps, an MpsInfrastructure and
 * monitoring parameters, and differ only in their request and response types. Each wraps its
 * response in a ServiceResult, so callers must run inside a coroutine.
 */
package app.mps

import app.mps.backend.ServiceClientContextMps
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.mps.model.MpsCancelResponse
import de.meldalio.tv.mps.model.MpsReserveResponse
import meta.info.cache.ServiceResult
import mps.payment.BillReserveParams
import mps.payment.CancelParams
import mps.payment.VoucherRequest
import mps.payment.VoucherResponse

interface MpsApi {
  /**
   * Takes a VoucherRequest and yields a VoucherResponse.
   */
  suspend fun fetchPaymentServiceData(context: ServiceClientContextMps, params: VoucherRequest,
                                      infrastructure: MpsInfrastructure,
                                      monitoringParams: SystemMonitoringParameter): ServiceResult<VoucherResponse>

  /**
   * Takes CancelParams and yields an MpsCancelResponse.
   */
  suspend fun fetchOfferData(context: ServiceClientContextMps, params: CancelParams,
                             infrastructure: MpsInfrastructure,
                             monitoringParams: SystemMonitoringParameter): ServiceResult<MpsCancelResponse>

  /**
   * Takes BillReserveParams and yields an MpsReserveResponse.
   */
  suspend fun fetchTransactionData(context: ServiceClientContextMps, params: BillReserveParams,
                                   infrastructure: MpsInfrastructure,
                                   monitoringParams: SystemMonitoringParameter): ServiceResult<MpsReserveResponse>
}
