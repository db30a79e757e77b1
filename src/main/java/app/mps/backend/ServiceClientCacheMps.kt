/*
 * Exposes the MPS payment operations (cancel, three kinds of reservation, voucher) as RxJava
 * observables. Each public method first reads a GCP token from CacheAccess. It then switchMaps
 * into a suspend call on the service client held by ServiceClientContextMps.context, passing the
 * token wrapped in MpsInfrastructure. The scoped variants also combine the token with the access
 * token of a scoped session from ApplicationClientSam. All of them share withRetry, which
 * refreshes the GCP cache when MPS reports an invalid token, and take(1), so callers get one
 * result and then completion.
 */
package app.mps.backend

import app.cache.CacheAccess
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.mps.MpsInfrastructure
import app.rx.extensions.retryWithTimer
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.gcp.backend.ServiceClientCacheGcp
import de.meldalio.tv.mps.common.MpsGcpTokenInvalidException
import de.meldalio.tv.mps.model.MpsCancelResponse
import de.meldalio.tv.mps.model.MpsReserveResponse
import de.meldalio.tv.sam3.common.mapResponses
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.rxjava.Observables
import io.reactivex.rxjava3.kotlin.Observables as KObservables
import meta.info.cache.ServiceResult
import mps.payment.BillReserveParams
import mps.payment.BillReserveParamsData
import mps.payment.CancelParams
import mps.payment.TelekomBillReserveParams
import mps.payment.VoucherReserveParams
import mps.payment.VoucherRequest
import mps.payment.VoucherResponse

/**
 * Holds no state; every operation lives on the companion and is called as
 * ServiceClientCacheMps.cancel(...) and so on.
 */
class ServiceClientCacheMps {

    companion object {

        fun cancel(
            url: String,
            checkoutSessionId: String,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<MpsCancelResponse>> {
            // If the token stream emits again before the MPS call finishes, switchMap drops the
            // pending call and starts one with the new token; take(1) then ends the stream after
            // the first result.
            return CacheAccess
                .gcpToken(systemMonitoringParams = monitoringParams)
                .switchMap { gcpToken ->
                    Observables.fromSuspend {
                        // The context is read inside the suspend block, so a context replaced
                        // through ServiceClientContextMps is used by the next call.
                        ServiceClientContextMps.context.serviceClient.fetchOfferData(
                            ServiceClientContextMps.context,
                            CancelParams(url, checkoutSessionId),
                            MpsInfrastructure(gcpToken),
                            monitoringParams
                        )
                    }
                }
                .withRetry()
                .take(1)
        }

        /**
         * Builds VoucherReserveParams from the url and checkout session only, with no scoped
         * session token involved.
         */
        fun reserveByToken(
            url: String,
            checkoutSessionId: String,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<MpsReserveResponse>> {
            return CacheAccess
                .gcpToken(systemMonitoringParams = monitoringParams)
                .switchMap { gcpToken ->
                    reserve(
                        VoucherReserveParams(url, checkoutSessionId = checkoutSessionId),
                        MpsInfrastructure(gcpToken),
                        monitoringParams
                    )
                }
                .withRetry()
                .take(1)
        }

        fun reserveScoped(
            url: String,
            checkoutSessionId: String,
            scope: String,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<MpsReserveResponse>> {

            // The scope lookup runs when this method is called, not on subscription, so a scope
            // string matching no TokenScope throws NoSuchElementException straight to the caller.
            // combineLatest emits only after both the scoped access token and the GCP token have
            // arrived. The pair's first value, the access token, is passed as the second argument
            // of BillReserveParamsData.
            return KObservables.combineLatest(
                ApplicationClientSam.fetchScopedSession(TokenScope.entries.first { it.scope == scope }, monitoringParams)
                    .mapResponses()
                    .map { it.data.access_token },
                CacheAccess.gcpToken(systemMonitoringParams = monitoringParams)
            )
                .switchMap { (paymentMethodId, payload) ->
                    reserve(
                        BillReserveParamsData(url, paymentMethodId, checkoutSessionId),
                        MpsInfrastructure(payload),
                        monitoringParams
                    )
                }
                .withRetry()
                .take(1)
        }

        fun reserveWithLink(
            url: String,
            checkoutSessionId: String,
            scope: String,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<MpsReserveResponse>> {
            // Same flow as reserveScoped, differing only in the params type built for reserve.
            return KObservables.combineLatest(
                ApplicationClientSam.fetchScopedSession(TokenScope.entries.first { it.scope == scope }, monitoringParams)
                    .mapResponses()
                    .map { it.data.access_token },
                CacheAccess.gcpToken(systemMonitoringParams = monitoringParams)
            )
                .switchMap { (paymentMethodId, payload) ->
                    reserve(
                        TelekomBillReserveParams(url, paymentMethodId, checkoutSessionId),
                        MpsInfrastructure(payload),
                        monitoringParams
                    )
                }
                .withRetry()
                .take(1)
        }

        // Logs the request at debug level, then sends the reservation to the MPS service client.
        private fun reserve(
            params: BillReserveParams,
            infrastructure: MpsInfrastructure,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<MpsReserveResponse>> {
            // Called from inside each caller's switchMap, so one reservation request is made per
            // GCP token value that reaches it.
            return Observables.fromSuspend {
                // The logger is copied to a local so the null check and the call see the same
                // value, and the message is only built when debug output is enabled.
                val logger = Logger.logFunction
                if (logger != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    logger(
                        TAG,
                        "reserve: ${params::class.java.simpleName} - ${params.checkoutSessionId}",
                        null,
                        null,
                        null
                    )
                }
                ServiceClientContextMps.context.serviceClient.fetchTransactionData(
                    ServiceClientContextMps.context,
                    params,
                    infrastructure,
                    monitoringParams
                )
            }
        }

        /**
         * Sends the discount code with the url and checkout session as a VoucherRequest; like
         * cancel, it uses only the GCP token.
         */
        fun voucher(
            url: String,
            checkoutSessionId: String,
            discountCode: String,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<VoucherResponse>> {
            return CacheAccess
                .gcpToken(systemMonitoringParams = monitoringParams)
                .switchMap { gcpToken ->
                    Observables.fromSuspend {
                        ServiceClientContextMps.context.serviceClient.fetchPaymentServiceData(
                            ServiceClientContextMps.context,
                            VoucherRequest(url, checkoutSessionId, discountCode),
                            MpsInfrastructure(gcpToken),
                            monitoringParams
                        )
                    }
                }
                .withRetry()
                .take(1)
        }

        /* retry on a timer; an invalid GCP token refreshes the GCP cache first, any other error is passed on */
        private fun <T : Any> Observable<T>.withRetry(): Observable<T> {
            return retryWithTimer(TAG) { ex, timer ->
                when (ex) {
                    is MpsGcpTokenInvalidException -> {
                        // The cache refresh is tied to the timer's emissions, so it runs at retry
                        // time with the version carried by the exception.
                        timer.doOnNext {
                            ServiceClientCacheGcp.updateCache(ServiceClientCacheGcp.UpdateReason.Token, ex.version)
                        }
                    }
                    else -> Observable.error(ex)
                }
            }
        }
    }
}
