/*
 * Sends a status request as a JSON POST to the URL in the params and turns the HTTP reply into a
 * ServiceResult that holds no payload. fetch wraps the work in performance and error monitoring.
 * withMetaInfo then records the request date and runs a scope in which withServerError makes the
 * call and rejects unexpected statuses. The scope carries the requested version, so each error it
 * throws can report it. The returned parser is an empty lambda, so only the request date and
 * status code carry information.
 */
package de.meldalio.tv.brateZo.backend

import app.codeid.CodeIDBase
import app.errors.tryCatchLog
import app.fetch.ParamsFetcher
import app.monitoring.context.SystemMonitoringParameter
import app.request.body.JsonContent
import app.result.getOrElse
import app.result.getOrThrow
import app.userdata.measurePerformanceAndCaptureError
import cache.MetaInfoSourceData
import de.meldalio.errorhandling.IllegalArgumentException
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.brateZo.common.BrateZoBffAuthenticationError
import de.meldalio.tv.brateZo.common.BrateZoBffBadGatewayError
import de.meldalio.tv.brateZo.common.BrateZoBffBadResponseError
import de.meldalio.tv.brateZo.common.BrateZoBffUnknownError
import dnscache.RestResponse
import kotlinx.serialization.json.Json
import meta.info.cache.MetaInfoVersion
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import java.net.URI
import java.util.Date
import bratezo.IdMappingParams as StatusRequest
import bratezo.IdMappingRequest as StatusRequestBody

class ServiceClientBrateZo : ParamsFetcher {

    override suspend fun fetch(
        params: StatusRequest,
        version: MetaInfoVersion,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<Unit> {
        // Timing and errors are reported under this class's global ID and the IdMapping code.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(
            classID(),
            CodeIDs.IdMapping,
            monitoringParams
        ) {
            withMetaInfo(version) {
                val response: RestResponse = withServerError {
                    // A missing token throws IllegalArgumentException before any request is sent.
                    // It is not mapped to a BrateZo status error.
                    val smsToken = params.smsBrateZoToken
                        ?: throw IllegalArgumentException("token cannot be null")

                    val headers = buildHeaders(
                        callId = it.callId,
                        deviceModel = params.deviceModel,
                        apiKey = params.apiKey,
                        countryCode = params.countryCode,
                        smsBrateZoToken = smsToken
                    )

                    // The body is built from the whole params object and encoded with the shared
                    // Json instance.
                    val payload = JsonContent(
                        client.encodeToString(StatusRequestBody.serializer(), StatusRequestBody(params))
                    )

                    // Here `it` is the value handed to the monitoring lambda; it supplies the call
                    // ID and is the receiver for postEx.
                    with(it) { RestClient.postEx(URI(params.url), headers, entity = payload) }
                }
                // The empty parser makes the result value Unit, so only the response's status code
                // is kept.
                MetaInfoSourceData(response, {})
            }
        }
    }

    /**
     * Identifies operations of this class for monitoring; IdMapping is the only entry.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {

        IdMapping(1, "idMapping");
    }

    /** Carries the requested [version] so that server errors can be reported with it. */
    private data class MetaInfoScope(private val version: MetaInfoVersion) {

        /** Runs [block] and maps every status other than OK or Created to a BrateZo error. */
        suspend fun withServerError(block: suspend () -> RestResponse): RestResponse {
            val response = block()
            // For example, 200 or 201 returns the response, 401 raises an authentication error and
            // 502 a bad gateway error. Any other status, such as 500, raises a bad response error
            // whose message includes the status and body text.
            when (response.statusCode) {
                HttpStatusCodes.OK, HttpStatusCodes.Created -> {
                    return response
                }
                HttpStatusCodes.Unauthorized -> {
                    throw BrateZoBffAuthenticationError(version = version)
                }
                HttpStatusCodes.BadGateway -> {
                    throw BrateZoBffBadGatewayError(version = version)
                }
                else -> {
                    throw BrateZoBffBadResponseError(
                        "BrateZo BFF returned ${response.statusCode} - ${response.responseText}",
                        version = version
                    )
                }
            }
        }
    }

    companion object {

        /**
         * The session ID comes from global monitoring state, not from the params.
         */
        private fun buildHeaders(
            callId: String,
            deviceModel: String,
            apiKey: String,
            countryCode: String,
            smsBrateZoToken: String
        ): List<Pair<String, String>> {
            return listOf(
                HttpHeaders.XDtCallId.value to callId,
                HttpHeaders.XDtSessionId.value to SystemMonitoringEvents.sessionId,
                HttpHeaders.XDtDeviceModel.value to deviceModel,
                HttpHeaders.XDtApiKey.value to apiKey,
                HttpHeaders.XDtCountryCode.value to countryCode,
                HttpHeaders.XDtAuthToken.value to smsBrateZoToken
            )
        }

        /**
         * Runs [block] for [version], parses its data and attaches the request date and
         * the response status; parsing failures become BrateZo errors.
         */
        private suspend fun <T : Any> withMetaInfo(
            version: MetaInfoVersion,
            block: suspend MetaInfoScope.() -> MetaInfoSourceData<T>
        ): ServiceResult<T> {
            // The date is taken before block runs, so it marks when the request started.
            val requestDate = Date()
            val sourceData = MetaInfoScope(version).block()
            val response = sourceData.responseJson
            val parser = sourceData.response
            // The parser runs only after block returns, so status errors from withServerError
            // surface before any parsing.
            val value = runCatching { parser() }
                .tryCatchLog(TAG) { throw BrateZoBffUnknownError(cause = it, version = version) }
                .getOrElse { throw BrateZoBffBadResponseError(version = version) }
                .getOrThrow()
            // The status code is copied from the response into the metadata next to the request
            // date.
            return ServiceResult(value, ServiceData(requestDate, statusCode = response.statusCode))
        }

        /**
         * A single instance shared by all calls; it is configured to ignore unknown keys.
         */
        private val client = Json {
            ignoreUnknownKeys = true
        }

    }
}
