/*
 * Fetches a watermark blob over REST and returns it together with request metadata. getBlob runs
 * inside a monitoring measurement, builds headers from the monitoring request and the user token,
 * and sends a GET through withServerError. It then hands the raw response and a deferred parser to
 * withMetaInfo. withMetaInfo turns non-OK statuses into exceptions, parses the body and wraps the
 * data in a ServiceResult with the request time, status and expiry. Network IOExceptions propagate
 * unchanged, while other IOExceptions and server-error responses become WatermarkException.
 */
package de.meldalio.tv.watermark.backend

import app.codeid.CodeIDBase
import app.configuration.AppContext
import app.configuration.ConfigurationRegistry
import app.errors.tryCatchLog
import app.monitoring.context.SystemMonitoringParameter
import app.result.getOrElse as orElse
import app.result.getOrThrow as orThrow
import app.userdata.SystemMonitorRequest
import app.userdata.measurePerformanceAndCaptureError
import app.configuration.watermark
import cache.MetaInfoSourceData
import cts.model.UserTokenResponse
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.rxjava.isNetworkError
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.watermark.common.WatermarkAuthorizationError
import de.meldalio.tv.watermark.common.WatermarkException
import dnscache.RestResponse
import dnscache.headerDate
import httpstatus.isServerError
import kotlinx.serialization.json.Json
import meta.info.cache.MetaInfoVersion
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import watermark.model.WatermarkBlobParameters
import watermark.model.WatermarkBlobResponse
import watermark.model.WatermarkErrorResponse
import java.io.IOException
import java.net.URI
import java.util.Date

class ServiceClientWatermark {

    companion object {
        /**
         * Lenient decoding is shared by both error bodies and blob bodies, so loosely formatted
         * JSON still parses.
         */
        private val json = Json {
            isLenient = true
        }

        /**
         * The start time is taken before the callback runs, so requestTime marks when the request
         * began, not when parsing ended; version is used only for the authorization error.
         */
        private suspend fun <T : Any> withMetaInfo(version: MetaInfoVersion, cb: suspend MetaInfoScope.() -> MetaInfoSourceData<T>): ServiceResult<T> {
            val start = Date()
            val result = MetaInfoScope().cb()
            val response = result.responseJson
            val parse = result.response

            // The status is checked before the parser runs, so a blob parse is never attempted on
            // an error body; in getBlob, server errors are already thrown inside withServerError.
            if (response.statusCode != HttpStatusCodes.OK) {
                // The error body is optional; an unparsable one only loses message and code
                val errorResponse = runCatching {
                    json.decodeFromString(WatermarkErrorResponse.serializer(), response.responseText ?: "")
                }.getOrNull()
                // Only 401 yields WatermarkAuthorizationError, which also carries the token
                // result's version; every other non-OK status yields a plain WatermarkException.
                if (response.statusCode == HttpStatusCodes.Unauthorized) {
                    throw WatermarkAuthorizationError(errorResponse?.errorMessage, version, errorResponse?.code)
                }
                throw WatermarkException(errorResponse?.errorMessage, errorCode = errorResponse?.code)
            }

            // A failing parse is logged under TAG and ends in a WatermarkException with the
            // message "Unknown error" instead of the raw serialization error.
            val data = runCatching {
                parse()
            }.tryCatchLog(TAG) { throw WatermarkException("Unknown error", it) }
                .orElse { throw WatermarkException("Unknown error") }
                .orThrow()

            return ServiceResult(data, ServiceData(
                requestTime = start,
                statusCode = response.statusCode,
                expires = response.headerDate
            ))
        }

        /**
         * Null or blank values are skipped, except the session id, which is always sent; e.g.
         * callId "", natco "DE", token null gives only the session id and natco headers.
         */
        fun SystemMonitorRequest.buildHeaders(natco: String?, authToken: String?): List<Pair<String, String>> {
            val headers = mutableListOf<Pair<String, String>>()
            if (!callId.isBlank()) {
                headers += HttpHeaders.DtCallId.value to callId
            }

            headers += HttpHeaders.DtSessionId.value to SystemMonitoringEvents.sessionId

            if (natco != null && !natco.isBlank()) {
                headers += "natco" to natco
            }

            if (authToken != null && !authToken.isBlank()) {
                headers += "auth_token" to authToken
            }

            return headers
        }
    }

    suspend fun getBlob(
        context: WatermarkBackend,
        params: WatermarkBlobParameters,
        infrastructure: ServiceResult<UserTokenResponse>,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<WatermarkBlobResponse> {
        // The whole call, including thrown exceptions, is measured under this class's ID and the
        // GetBlob code.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(classID, CodeIDs.GetBlob, monitoringParams) { request ->
            withMetaInfo(infrastructure.serviceData.version) {

                val responseJson = withServerError {
                    val uri = URI(AppContext.watermark.endpoint)
                    // The natco is fixed to "DE"; a blank or missing token drops the auth_token
                    // header.
                    val headers = request.buildHeaders("DE", infrastructure.data.token)
                    // The blob is requested with GET, with wsi as the only parameter.
                    with(request) { RestClient.getEx(uri, headers, listOf(
                        "wsi" to params.wsi,
                    )) }
                }

                // Parsing is deferred so it runs only after withMetaInfo's status check; a null
                // body is decoded as an empty string and so fails.
                MetaInfoSourceData(
                    responseJson,
                    response = {
                        json.decodeFromString(WatermarkBlobResponse.serializer(), responseJson.responseText ?: "")
                    },
                )
            }
        }
    }

    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
        GetBlob(1, "getBlob")
    }

    /**
     * Serves as the receiver of withMetaInfo's callback, which makes withServerError callable
     * inside it.
     */
    private class MetaInfoScope {
        suspend fun withServerError(cb: suspend () -> RestResponse): RestResponse {
            val response = try {
                cb()
            } catch (e: IOException) {
                // Network errors are rethrown as they are, so callers see them unwrapped, unlike
                // other IOExceptions.
                if (e.isNetworkError()) throw e

                throw WatermarkException("IOException: ${e.message}", cause = e)
            }

            if (response.statusCode.isServerError) {
                // The exception message is the raw response body, or empty when there is none.
                throw WatermarkException(response.responseText ?: "")
            }

            return response
        }
    }
}
