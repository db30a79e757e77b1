/*
 * Fetches a customer line type response from a CLT backend over REST inside a monitoring wrapper
 * and returns it with the request time and status code. fetchFeature runs its work in
 * withMetaInfo. The HTTP call runs through MetaInfoScope.withServerError, which turns any non-OK
 * status into a typed error carrying the version. The block returns the raw response together with
 * a deferred decoder. withMetaInfo then runs the decoder, handles its failures and builds the
 * ServiceResult. A blank URL skips the network call and yields a default response.
 */
package de.meldalio.tv.clt.backend

import app.codeid.CodeIDBase
import app.errors.tryCatchLog
import app.monitoring.context.SystemMonitoringParameter
import app.result.getOrElse
import app.result.getOrThrow
import app.userdata.SystemMonitorRequest
import app.userdata.measurePerformanceAndCaptureError
import cache.MetaInfoSourceData
import clt.model.GetCLTParams
import clt.model.GetCLTResponse
import comfort.api.ComfortFeatureApi
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.rxjava.isNetworkError
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.clt.common.CltBffAuthenticationError
import de.meldalio.tv.clt.common.CltBffBadGatewayError
import de.meldalio.tv.clt.common.CltBffBadResponseError
import de.meldalio.tv.clt.common.CltBffUnknownError
import dnscache.RestResponse
import kotlinx.serialization.json.Json
import meta.info.cache.MetaInfoVersion
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import java.net.URI
import java.util.Date

class ServiceClientCLT internal constructor() : ComfortFeatureApi {

    override suspend fun fetchFeature(params: GetCLTParams, version: MetaInfoVersion, monitoringParams: SystemMonitoringParameter): ServiceResult<GetCLTResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(
                classID, CodeIDs.GetCustomerLineType, monitoringParams) { request ->
            withMetaInfo(version) {
                // Any status other than OK throws here, before the decoder is created.
                val response = withServerError {
                    // A blank URL skips the request and yields an empty OK response
                    if (params.url.isBlank()) {
                        RestResponse(HttpStatusCodes.OK)
                    } else {
                        // A null smsCltToken throws IllegalArgumentException before any request is
                        // sent; the call ID header comes from the monitoring request.
                        val headers = request.createHeaders(params.deviceModel, params.apiKey, params.countryCode, params.smsCltToken
                                ?: throw IllegalArgumentException("smsClt token cannot be null"))
                        with(request) { RestClient.getEx(URI(params.url), headers) }
                    }
                }

                // Decoding is wrapped in a lambda so that withMetaInfo can capture and map any
                // failure it raises.
                MetaInfoSourceData(
                        responseJson = response,
                        response = {
                            when {
                                // The synthetic OK response has no body, so a blank URL returns a
                                // default instance instead of decoding.
                                params.url.isBlank() -> GetCLTResponse()
                                else -> json.decodeFromString(GetCLTResponse.serializer(), response.responseText ?: "{}")
                            }
                        }
                )
            }
        }
    }

    /**
     * This single code ID identifies the fetch in performance and error monitoring.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
        GetCustomerLineType(1, "getCustomerLineType");
    }

    /**
     * Holds the version so that every error thrown by withServerError reports it.
     */
    private data class MetaInfoScope(private val version: MetaInfoVersion) {
        suspend fun withServerError(cb: suspend () -> RestResponse): RestResponse {
            val response = cb()
            // For example, 502 throws CltBffBadGatewayError, 401 throws CltBffAuthenticationError,
            // and 404 throws CltBffBadResponseError with the status and body text in its message.
            return when (response.statusCode) {
                HttpStatusCodes.OK -> response
                HttpStatusCodes.BadGateway -> throw CltBffBadGatewayError(version = version)
                HttpStatusCodes.Unauthorized -> throw CltBffAuthenticationError(version = version)
                else -> throw CltBffBadResponseError(message = "CLT BFF returned ${response.statusCode} - ${response.responseText}", version = version)
            }
        }
    }

    companion object {

        /**
         * With ignoreUnknownKeys, extra fields in the backend JSON do not make decoding fail.
         */
        private val json = Json { ignoreUnknownKeys = true }

        private fun SystemMonitorRequest.createHeaders(deviceModel: String, apiKey: String, countryCode: String, smsCltToken: String) = listOf(
                HttpHeaders.XDtCallId.value to callId,
                HttpHeaders.XDtSessionId.value to SystemMonitoringEvents.sessionId,
                HttpHeaders.XDtDeviceModel.value to deviceModel,
                HttpHeaders.XDtApiKey.value to apiKey,
                HttpHeaders.XDtCountryCode.value to countryCode,
                HttpHeaders.XDtAuthToken.value to smsCltToken
        )

        private suspend fun <T : Any> withMetaInfo(
                version: MetaInfoVersion, cb: suspend MetaInfoScope.() -> MetaInfoSourceData<T>
        ): ServiceResult<T> {
            // Taken before the callback runs, so it records when the request started rather than
            // when the response arrived.
            val requestTime = Date()
            val sourceData = MetaInfoScope(version).cb()
            val restResponse = sourceData.responseJson
            val createInstanceCB = sourceData.response

            // Decoding exceptions are captured as a failed Result instead of propagating.
            val result = runCatching { createInstanceCB() }

            // In the failure handler, network errors are rethrown unchanged and any other failure
            // becomes CltBffUnknownError with the original as cause.
            return result.tryCatchLog(TAG) { throwable ->
                if (throwable.isNetworkError()) throw throwable
                throw CltBffUnknownError(cause = throwable, version = version)
            }.getOrElse { throw CltBffBadResponseError(version = version) }
                    .getOrThrow()
                    .let { response -> ServiceResult(response, ServiceData(requestTime = requestTime, statusCode = restResponse.statusCode)) }
        }

    }
}
