/*
 * Fetches a GCP access token through a client-credentials form POST and wraps it with cache
 * metadata. getGcpToken runs inside the monitoring wrapper, which supplies the request whose call
 * and session IDs become extra headers. Inside, withMetaInfo stamps the request time and runs the
 * callback that posts, checks the status and decodes the token. It then builds a ServiceResult
 * from the token, status code and an expiry computed from the token's lifetime.
 */
package de.meldalio.tv.gcp.backend

import app.codeid.CodeIDBase
import app.errors.tryCatchLog
import app.monitoring.context.SystemMonitoringParameter
import app.request.body.FormUrlEncodedContent
import app.userdata.SystemMonitorRequest
import app.userdata.measurePerformanceAndCaptureError
import gcp.RequestContext
import cache.MetaInfoSourceData
import gcp.TokenClient
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.gcp.common.GcpError
import de.meldalio.util.log.Logger
import java.net.URI
import java.util.Date
import kotlinx.serialization.json.Json
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import gcp.GcpToken
import gcp.TokenRequestParams
import java.util.Base64

class ServiceClientGcp : TokenClient {

    override suspend fun getGcpToken(
        context: RequestContext,
        params: TokenRequestParams,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<GcpToken> =
        SystemMonitoringEvents.measurePerformanceAndCaptureError(
            classId(),
            CodeIDs.GetGcpToken,
            monitoringParams
        ) { request ->
            withMetaInfo {
                Logger.d(logTag(), "gcpToken enter.")
                // Form body fields: a client-credentials grant limited to the caller's scope.
                val paramsStringList = listOf(
                    "grant_type" to "client_credentials",
                    "scope" to params.scope
                )
                // Basic credentials are "clientId:clientSecret" in Base64; for example, "a:b"
                // becomes "YTpi".
                val authHeaderData =
                    Base64.getEncoder().encodeToString("${params.clientId}:${params.clientSecret}".toByteArray())
                        .trim()
                val serviceResponse =
                    with(request) { RestClient.postEx(
                        URI(context.url),
                        listOf(HttpHeaders.Authorization.value to "Basic $authHeaderData") + request.buildHeaders(),
                        entity = FormUrlEncodedContent(
                            paramsStringList
                        )
                    ) }

                Logger.d(logTag(), "gcpToken response. ${serviceResponse}")

                // Any status other than 200, including other 2xx codes, throws here with the
                // status and body, before decoding starts.
                if (serviceResponse.statusCode != HttpStatusCodes.OK) {
                    throw GcpError("GCP returned ${serviceResponse.statusCode} - ${serviceResponse.responseText}")
                }

                // A null body is decoded as empty text, so decoding fails; this decode runs
                // outside withMetaInfo's runCatching.
                val responseData = serviceResponse.responseText ?: ""
                val response = jsonClient.decodeFromString<GcpToken>(responseData)
                // Expiry is the current time plus the token lifetime; for example, expiresIn of
                // 3600 seconds gives a time 3,600,000 ms after this line runs.
                MetaInfoSourceData(serviceResponse, { response }, {
                    MetaInfoSourceData.ExpirationData(Date(Date().time + response.expiresIn.inWholeMilliseconds))
                })
            }
        }

    companion object {
        // Runs the request and wraps the decoded data with request time, status code and expiry.
        private suspend fun <T : Any> withMetaInfo(
            cb: suspend () -> MetaInfoSourceData<T>
        ): ServiceResult<T> {
            // Taken before the callback runs, so it marks the time just before the HTTP call.
            val requestTime = Date()
            // Destructuring depends on MetaInfoSourceData's component order: response, transform,
            // expiry factory, cache flag.
            val (serviceResponse, transform, expirationData, disableCache) = cb()
            // A transform failure is logged under this client's tag and rethrown as GcpError
            // carrying the original cause.
            val responseDecoded = runCatching { transform() }.tryCatchLog(logTag(), {
               throw GcpError(cause = it)
            }).getOrElse {
                throw GcpError()
            }

            // expires stays null when no expiry factory was supplied.
            return ServiceResult(
                responseDecoded,
                ServiceData(
                    requestTime = requestTime,
                    statusCode = serviceResponse.statusCode,
                    disableCache = disableCache,
                    expires = expirationData?.invoke(responseDecoded)?.expires
                )
            )
        }

        /**
         * Extra fields in the token JSON are ignored instead of failing decoding.
         */
        private val jsonClient = Json { ignoreUnknownKeys = true }

        private fun SystemMonitorRequest.buildHeaders(): List<Pair<String, String>> {
            var headers = mutableListOf<Pair<String, String>>()

            // The call ID header is only sent when it is non-blank, but the session ID header is
            // always added.
            if (callId.isNotBlank()) {
                headers.add(
                    HttpHeaders.DtCallId.value to callId
                )
            }

            headers.add(HttpHeaders.DtSessionId.value to SystemMonitoringEvents.sessionId)

            return headers
        }
    }

    /**
     * Identifies each monitored operation of this client by number and title.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
        GetGcpToken(1, "getGcpToken")
    }
}
