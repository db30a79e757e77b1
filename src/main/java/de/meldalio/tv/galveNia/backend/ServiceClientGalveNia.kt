/*
 * Posts form-encoded parameters to a caller-supplied endpoint and turns an HTTP 200 reply into a
 * typed ServiceResult, for two operations: one builds a LoginResult from a decoded token response,
 * the other decodes a check result as is. Each call runs inside
 * SystemMonitoringEvents.measurePerformanceAndCaptureError, tagged with this class id and a
 * CodeIDs entry, and then inside withMetaInfo. withMetaInfo notes the request time and pairs the
 * decoded item with the response status code. Headers come from the chained request's call id and
 * the global session id. A single shared Json instance does all decoding, and non-200 replies or a
 * null item raise GalveNiaUnknownError.
 */
package de.meldalio.tv.galveNia.backend

import account.LoginResult
import cache.MetaInfoSourceData
import app.codeid.CodeIDBase
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.galveNia.common.GalveNiaUnknownError
import kotlinx.serialization.json.Json
import app.galvenia.model.CheckGalveNiaParams
import app.galvenia.model.CheckGalveNiaResult
import app.galvenia.model.GalveNiaParams
import app.galvenia.model.GalveNiaResponse
import meta.info.cache.MetaInfoVersion
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import app.monitoring.context.SystemMonitoringParameter
import app.monitoring2.MonitoringRepository
import app.request.body.FormUrlEncodedContent
import app.userdata.SystemMonitorRequest
import app.userdata.measurePerformanceAndCaptureError
import strings.StringUtils
import java.net.URI
import java.util.Date

class ServiceClientGalveNia : MonitoringRepository {

    /**
     * Each entry pairs a numeric id with a title and is passed as the operation code to the
     * monitoring wrapper: PerformGalveNia for fetchReport and CheckGalveNia for fetchSummary.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
        CheckGalveNia(1, "checkGalveNia"),
        PerformGalveNia(2, "performGalveNia")
    }

    override suspend fun fetchReport(params: GalveNiaParams, monitoringParams: SystemMonitoringParameter): ServiceResult<LoginResult> {
        val loginResult = SystemMonitoringEvents.measurePerformanceAndCaptureError(
                ServiceClientGalveNia.classID(),
                CodeIDs.PerformGalveNia,
                monitoringParams,
        ) { chainedRequest: SystemMonitorRequest ->
            withMetaInfo(MetaInfoVersion.zero()) { mInfo ->
                val response = with(chainedRequest) {
                    // Runs postEx with chainedRequest as receiver. The body is
                    // params.toFormParams() sent form-url-encoded, and the headers are built from
                    // the same chained request.
                    RestClient.postEx(
                            URI(params.endpoint),
                            createHeaders(chainedRequest),
                            entity = FormUrlEncodedContent(params.toFormParams())
                    )
                }
                // Any status other than OK throws GalveNiaUnknownError with the status code and
                // body text. It is thrown inside the measured block.
                when (response.statusCode) {
                    HttpStatusCodes.OK -> {
                        // The decoding lambda is handed to MetaInfoSourceData together with the
                        // raw response instead of being run here, and withMetaInfo later reads the
                        // response's status code from it.
                        MetaInfoSourceData(response, {
                            val loginResult = json.decodeFromString(GalveNiaResponse.serializer(), response.responseText ?: "")
                            // Token fields come from the response, but the scope is the one that
                            // was requested. expires_in is passed through unchanged.
                            LoginResult(
                                    access_token = loginResult.access_token,
                                    expires_in = loginResult.expires_in,
                                    refresh_token = loginResult.refresh_token,
                                    scope = params.scope.scope,
                                    token_type = loginResult.token_type,
                            )
                        })
                    }
                    else -> throw GalveNiaUnknownError("Unable to complete LineAuthentication: ${response.statusCode} - ${response.responseText}", mInfo)
                }
            }
        }
        // Returns whatever the monitoring wrapper yields for the measured block, including the
        // ServiceResult that withMetaInfo built.
        return loginResult
    }

    /**
     * Same flow as performGalveNia, but a 200 body is decoded directly into CheckGalveNiaResult.
     */
    override suspend fun fetchSummary(params: CheckGalveNiaParams, monitoringParams: SystemMonitoringParameter): ServiceResult<CheckGalveNiaResult> {
        // Apart from the CodeIDs entry, the parameter type and the decoded type, the wrapper and
        // the metadata steps match fetchReport.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(
                ServiceClientGalveNia.classID(),
                CodeIDs.CheckGalveNia,
                monitoringParams,
        ) { chainedRequest: SystemMonitorRequest ->
            withMetaInfo(MetaInfoVersion.zero()) { mInfo ->
                val response = with(chainedRequest) {
                    RestClient.postEx(
                            URI(params.endpoint),
                            createHeaders(chainedRequest),
                            entity = FormUrlEncodedContent(params.toFormParams())
                    )
                }
                when (response.statusCode) {
                    HttpStatusCodes.OK -> {
                        MetaInfoSourceData(response, {
                            // The decoded object is the result itself, with no fields copied or
                            // replaced from the request.
                            json.decodeFromString(CheckGalveNiaResult.serializer(), response.responseText ?: "")
                        })
                    }

                    else -> throw GalveNiaUnknownError("Unable to check LineAuthentication: ${response.statusCode} - ${response.responseText}", mInfo)
                }
            }
        }
    }

    companion object {
        /**
         * ignoreUnknownKeys keeps extra response fields from failing decoding, and isLenient
         * accepts relaxed JSON syntax. Both operations share this instance.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        // The call id header is only sent when a call id is present
        private fun createHeaders(chainedRequest: SystemMonitorRequest): List<Pair<String, String>> = buildList {
            if (!StringUtils.isEmpty(chainedRequest.callId)) {
                add(
                        HttpHeaders.XDtCallId.value to chainedRequest.callId
                )
            }

            // The session id is always added, so the list holds one or two pairs, with the session
            // id last.
            add(
                    HttpHeaders.XDtSessionId.value to SystemMonitoringEvents.sessionId,
            )
        }

        /**
         * Runs cb with the given version and wraps its decoded item and status code in a
         * ServiceResult. Any exception from cb propagates unchanged.
         */
        private suspend fun <T : Any> withMetaInfo(
                mInfo: MetaInfoVersion,
                cb: suspend (MetaInfoVersion) -> MetaInfoSourceData<T>
        ): ServiceResult<T> {
            // The time is captured before cb runs, so it marks when the request started rather
            // than when the reply arrived.
            val requestTime = Date()
            val mInfoResponse = cb(mInfo)
            val itemResponse = mInfoResponse.responseJson
            // A null item becomes GalveNiaUnknownError carrying the version that was passed in, so
            // the caller never receives a ServiceResult without an item.
            val item = mInfoResponse.response() ?: throw GalveNiaUnknownError("Unknown error - the actual cause cannot be determined", mInfo)
            return ServiceResult(
                    item,
                    serviceData = ServiceData(
                            requestTime = requestTime,
                            statusCode = itemResponse.statusCode,
                    )
            )
        }
    }
}
