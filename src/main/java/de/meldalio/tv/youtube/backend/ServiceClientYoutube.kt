/*
 * Runs a search request against a configured HTTP endpoint and turns the reply into a
 * ServiceResult carrying a decoded YoutubeSearchResponse. search wraps the whole call in
 * performance and error measurement, then runs invokeWithMetaInfo, whose MetaInfoScope lets
 * withServerError reject failed transport and error statuses. The request gets monitoring headers
 * from buildHeaders plus query parameters built from the search parameters and config. The
 * response is decoded only after an OK status is confirmed, and the result records the request
 * time, status and expiry header date.
 */
package de.meldalio.tv.youtube.backend

import cache.MetaInfoSourceData
import app.codeid.CodeIDBase
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.rxjava.isNetworkError
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.youtube.common.YoutubeException
import dnscache.RestResponse
import dnscache.headerDate
import app.errors.tryCatchLog
import httpstatus.isError
import kotlinx.serialization.json.Json
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import app.monitoring.context.SystemMonitoringParameter
import app.result.getOrElse
import app.result.getOrThrow
import strings.StringUtils
import app.userdata.measurePerformanceAndCaptureError
import youtube.model.YoutubeSearchParameters
import youtube.model.YoutubeSearchResponse
import java.io.IOException
import java.net.URI
import java.util.Date

class ServiceClientYoutube {
    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * requestDate is taken before the callback runs, so it marks when the request started
         * rather than when it finished.
         */
        private suspend fun <T: Any> invokeWithMetaInfo(cb: suspend MetaInfoScope.() -> MetaInfoSourceData<T>): ServiceResult<T> {
            val requestDate = Date()
            val (response, responseJson) = MetaInfoScope().cb()
            val mappedResponse = when (response.statusCode) {
                HttpStatusCodes.OK -> {
                    // The decode lambda runs inside runCatching, and the handler given to
                    // tryCatchLog rethrows any parse failure as YoutubeException("Unknown error")
                    // with the cause attached.
                    runCatching(responseJson)
                        .tryCatchLog(getTag()) { throw YoutubeException("Unknown error", it) }
                        .getOrElse { throw YoutubeException("Unknown error") }
                        .getOrThrow()
                }
                else -> {
                    // Any status other than OK throws here, including statuses that
                    // withServerError let through.
                    throw YoutubeException()
                }
            }
            return ServiceResult(mappedResponse, ServiceData(requestDate, statusCode = response.statusCode, expires = response.headerDate))
        }

        /**
         * The call id header is added only when the id is non-empty, and it comes before the
         * session id header, which is always added.
         */
        fun buildHeaders(callId: String): List<Pair<String, String>> {
            val headers = mutableListOf<Pair<String, String>>()
            if (!StringUtils.isEmpty(callId)) {
                headers += HttpHeaders.DtCallId.value to callId
            }
            headers += HttpHeaders.DtSessionId.value to SystemMonitoringEvents.sessionId
            return headers
        }
    }

    /**
     * YoutubeSearch (id 1) labels the search call in the measurement done by search.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
        YoutubeSearch(1, "youtubeSearch")
    }

    private class MetaInfoScope {
        // HTTP error codes and non-network IO failures are reported as YoutubeException
        suspend fun withServerError(cb: suspend () -> RestResponse): RestResponse {
            val response = try {
                cb()
            } catch (e: IOException) {
                if (e.isNetworkError()) {
                    throw e
                } else {
                    throw YoutubeException("IOException: ${e.message}", e)
                }
            }
            // An error status throws with the body text, or an empty message when there is no
            // body.
            if (response.statusCode.isError) {
                throw YoutubeException(response.responseText.orEmpty())
            }
            return response
        }
    }

    suspend fun search(context: SearchConfig, params: YoutubeSearchParameters, monitoringParameter: SystemMonitoringParameter) = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        ServiceClientYoutube.getClassId(), CodeIDs.YoutubeSearch,
        monitoringParameter,
    ) {
        ServiceClientYoutube.invokeWithMetaInfo {
            val callId = monitoringParameter.parameterData.callId
            val response = withServerError {
                val restClient = RestClient
                val url = URI(context.searchBaseUrl)
                val headers = buildHeaders(callId)
                // listOfNotNull drops pageToken and order when they are null, so for query "cats",
                // maxResults 10 and neither option, the request carries only q, maxResults, key
                // and part.
                val queryParams = listOfNotNull(
                    "q" to params.query,
                    "maxResults" to params.maxResults.toString(),
                    params.pageToken?.let { "pageToken" to it },
                    params.order?.let { "order" to it.value },
                    "key" to context.apiToken,
                    "part" to "snippet"
                )
                restClient.executeWithoutBody(url, headers, queryParams)
            }
            // The decode step is kept as a lambda and runs only on the OK branch of
            // invokeWithMetaInfo. A missing body becomes an empty string, which fails to parse and
            // ends in "Unknown error".
            MetaInfoSourceData(response, {
                json.decodeFromString<YoutubeSearchResponse>(response.responseText ?: "")
            })
        }
    }
}
