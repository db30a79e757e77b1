/*
 * Sends three kinds of POST calls to the payment service (reserve, voucher and cancel) and turns
 * each reply into a ServiceResult. Each public method runs inside
 * measurePerformanceAndCaptureError, which hands it a monitoring request. withMetaInfo then runs a
 * block in a MetaInfoScope, where withServerError performs the call and turns non-OK status codes
 * into exceptions. The block decodes the body with the shared Json instance and returns
 * MetaInfoSourceData. withMetaInfo unpacks that into the result plus request time, status code and
 * cache flag.
 */
package de.meldalio.tv.mps.backend

import app.codeid.CodeIDBase
import app.errors.tryCatchLog
import app.monitoring.context.SystemMonitoringParameter
import app.mps.MpsApi
import app.mps.MpsInfrastructure
import app.mps.backend.ServiceClientContextMps
import app.request.body.JsonContent
import app.result.getOrElse
import app.result.getOrThrow as unwrap
import app.userdata.SystemMonitorRequest
import app.userdata.measurePerformanceAndCaptureError
import cache.MetaInfoSourceData
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.mps.common.MpsException
import de.meldalio.tv.mps.common.MpsGcpTokenInvalidException
import de.meldalio.tv.mps.model.MpsCancelResponse
import de.meldalio.tv.mps.model.MpsReserveResponse
import de.meldalio.util.log.Logger
import dnscache.RestResponse
import kotlinx.serialization.json.Json
import meta.info.cache.MetaInfoVersion
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import mps.payment.BillReserveParams
import mps.payment.CancelParams
import mps.payment.CancelRequest
import mps.payment.ReserveRequest
import mps.payment.VoucherRequest
import mps.payment.VoucherRequest2
import mps.payment.VoucherResponse
import java.net.URI
import java.util.Date

class ServiceClientMps : MpsApi {
    /**
     * Passed to the monitoring wrapper to label each operation: fetchTransactionData uses Reserve,
     * fetchPaymentServiceData uses Voucher and fetchOfferData uses Cancel.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
        Reserve(1, "reserve"),
        Voucher(2, "voucher"),
        Update(3, "update"),
        Cancel(4, "cancel")
    }

    companion object {
        /**
         * Shared by all request encoding and response decoding; with explicitNulls on, null-valued
         * properties are written as JSON null instead of being left out.
         */
        private val json = Json { explicitNulls = true }

        /**
         * The call-id header is added only for a non-blank callId, so a blank id yields one header
         * (session id) and a set id yields two.
         */
        private fun buildMetaHeaders(request: SystemMonitorRequest) = buildList {
            if (!request.callId.isBlank()) {
                add(HttpHeaders.DtCallId.value to request.callId)
            }
            add(HttpHeaders.DtSessionId.value to SystemMonitoringEvents.sessionId)
        }

        // Runs the request in a MetaInfoScope and wraps the parsed result together with the response meta data
        private suspend fun <T : Any> withMetaInfo(version: MetaInfoVersion, cb: suspend MetaInfoScope.() -> MetaInfoSourceData<T>): ServiceResult<T> {
            // Taken before the block runs, so it marks when the network call started.
            val requestTime = Date()
            // The result slot is a lambda, evaluated only in the next step.
            val (restResponse, response, expirationData, disableCache) = cb(MetaInfoScope(version))
            // Any failure while producing the result is converted into MpsException. The callers
            // here decode before building MetaInfoSourceData, so decoding errors are raised inside
            // the block instead.
            val responseData = runCatching(response)
                .tryCatchLog(TAG) { throw MpsException(cause = it) }
                .getOrElse { throw MpsException() }
                .unwrap()
            // Expiry is computed from the parsed data only when expiration data was supplied.
            return ServiceResult(
                responseData,
                ServiceData(
                    requestTime,
                    statusCode = restResponse.statusCode,
                    disableCache = disableCache,
                    expires = expirationData?.invoke(responseData)?.expires
                )
            )
        }
    }

    /**
     * Holds the infrastructure version so an unauthorized reply can report which token version was
     * rejected.
     */
    private data class MetaInfoScope(private val version: MetaInfoVersion) {
        suspend fun withServerError(cb: suspend () -> RestResponse): RestResponse {
            return cb().also {
                // Only 200 passes; 401 raises MpsGcpTokenInvalidException carrying the version,
                // and any other code, such as 201 or 500, raises MpsException with the body text.
                when (it.statusCode) {
                    HttpStatusCodes.OK -> Unit
                    HttpStatusCodes.Unauthorized -> throw MpsGcpTokenInvalidException("MPS reserve returned ${it.statusCode} - ${it.responseText}", version)
                    else -> throw MpsException("MPS reserve returned ${it.statusCode} - ${it.responseText}")
                }
            }
        }
    }

    /**
     * Retrieve reservation data
     */
    override suspend fun fetchTransactionData(
        context: ServiceClientContextMps,
        params: BillReserveParams,
        infrastructure: MpsInfrastructure,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<MpsReserveResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.Reserve, monitoringParams) { request ->
        withMetaInfo(infrastructure.version) {
            // The GCP token is sent as a bearer Authorization header.
            val token = "Bearer ${infrastructure.gcpToken}"
            val response = withServerError {
                // The target is the payment method resolved against baseUrl. A base path ending in
                // "/pay/" with method value "card" gives ".../pay/card", while one ending in
                // "/pay" gives ".../card".
                with(request) { RestClient.postEx(
                        action = URI(params.baseUrl).resolve(URI("./${params.paymentMethod.value}")),
                        requestHeaders = buildList {
                            // Authorization comes first, followed by the call and session headers.
                            add(HttpHeaders.Authorization.value to token)
                            addAll(buildMetaHeaders(request))
                        }, entity = JsonContent(json.encodeToString(ReserveRequest.serializer(), ReserveRequest(params)))) }
            }
            val logWriter = Logger.writer
            // Logs the whole response only when a writer is installed and the level is DEBUG or
            // finer.
            if (logWriter != null && Logger.level <= Logger.Level.DEBUG) {
                logWriter(TAG, "MPS reserve: $response", null, null, null)
            }
            // A missing body becomes an empty string, which is not valid JSON, so decoding throws
            // here.
            val result = json.decodeFromString(MpsReserveResponse.serializer(), response.responseText ?: "")
            // The lambda returns the already decoded value; disableCache marks the reply as not to
            // be cached.
            MetaInfoSourceData(response, { result }, disableCache = true)
        }
    }

    /**
     * Posts a VoucherRequest2 built from the params and decodes a VoucherResponse, following the
     * same flow as the reserve call.
     */
    override suspend fun fetchPaymentServiceData(
            context: ServiceClientContextMps,
            params: VoucherRequest,
            infrastructure: MpsInfrastructure,
            monitoringParams: SystemMonitoringParameter
    ): ServiceResult<VoucherResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.Voucher, monitoringParams) { request ->
        withMetaInfo(infrastructure.version) {
            val token = "Bearer ${infrastructure.gcpToken}"
            val response = withServerError {
                // Unlike the reserve call, the URL from params is used exactly as given.
                with(request) { RestClient.postEx(
                    action = URI(params.url),
                    requestHeaders = buildList {
                        add(HttpHeaders.Authorization.value to token)
                        addAll(buildMetaHeaders(request))
                    }, entity = JsonContent(json.encodeToString(VoucherRequest2.serializer(), VoucherRequest2(params)))) }
            }
            val logWriter = Logger.writer
            if (logWriter != null && Logger.level <= Logger.Level.DEBUG) {
                logWriter(TAG, "MPS reserve: $response", null, null, null)
            }
            // Decoding fails on a missing or non-matching body before the result is wrapped.
            val result = json.decodeFromString(VoucherResponse.serializer(), response.responseText ?: "")
            MetaInfoSourceData(response, { result }, disableCache = true)
        }
    }

    /**
     * Cancel reservation for given transaction
     */
    override suspend fun fetchOfferData(
        context: ServiceClientContextMps,
        params: CancelParams,
        infrastructure: MpsInfrastructure,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<MpsCancelResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.Cancel, monitoringParams) { request ->
        withMetaInfo(infrastructure.version) {
            val token = "Bearer ${infrastructure.gcpToken}"
            val response = withServerError {
                // Action and headers are passed by position here; the target is params.url
                // unchanged.
                with(request) { RestClient.postEx(
                    URI(params.url),
                    buildList {
                        add(HttpHeaders.Authorization.value to token)
                        addAll(buildMetaHeaders(request))
                    },
                    entity = JsonContent(json.encodeToString(CancelRequest.serializer(), CancelRequest(params)))) }
            }
            val logWriter = Logger.writer
            if (logWriter != null && Logger.level <= Logger.Level.DEBUG) {
                logWriter(TAG, "MPS cancel: $response", null, null, null)
            }
            // The cancel reply is decoded eagerly, so a malformed body throws before
            // MetaInfoSourceData is built.
            val result = json.decodeFromString(MpsCancelResponse.serializer(), response.responseText ?: "")
            MetaInfoSourceData(response, { result }, disableCache = true)
        }
    }
}
