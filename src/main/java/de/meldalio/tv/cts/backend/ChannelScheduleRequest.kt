/*
 * Loads a channel schedule feed through the same REST path as the category feed, but first checks
 * the start time against ServiceClientCTS.startDate. An earlier start is reported to system
 * monitoring with the request's class, code and call IDs. It is answered with an OK response and a
 * fixed feed, and no network call is made. Otherwise the fetched response is returned with a lazy
 * decoder into ChannelScheduleFeedResponse.
 */
package de.meldalio.tv.cts.backend

import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import dnscache.RestResponse
import feeds.ChannelScheduleFeedResponse
import feeds.ChannelScheduleParams
import java.net.URI
import meta.info.cache.ServiceResult

class ChannelScheduleRequest(private val params: ChannelScheduleParams) {
    suspend operator fun invoke(request: SystemMonitorRequest): ServiceResult<ChannelScheduleFeedResponse> {
        return ServiceClientCTS.withMetaInfo {
            // Dates before the supported start are reported and answered with an empty feed instead of a request
            if (params.startTime < ServiceClientCTS.startDate) {
                SystemMonitoringEvents.reportError(IllegalArgumentException("Date before 2020: ${params.startTime}"),
                            request.classID, request.codeID, request.callId)
                // The labelled return leaves only the withMetaInfo lambda, so the fixed result is
                // still handed to withMetaInfo like a fetched one.
                return@withMetaInfo MetaInfoSourceData(responseJson = RestResponse(statusCode = HttpStatusCodes.OK),
                                                       response = { ChannelScheduleFeedResponse(1, 0, 0) })
            }
            val restResponse = withServerError {
                val uri = URI(params.feedUrl)
                val queryParams = listOf("form" to "cjson",
                                         "range" to "${params.rangeStart}-${params.rangeEnd ?: ""}") + params.queryPairs
                val headers = with(ServiceClientCTS) { request.metaInfo() }
                with(request) { RestClient.getEx(uri, requestHeaders = headers, requestParams = queryParams) }
            }
            // A null response text reaches the decoder as an empty string.
            MetaInfoSourceData(responseJson = restResponse, response = {
                ServiceClientCTS.json.decodeFromString(ChannelScheduleFeedResponse.serializer(), restResponse.responseText ?: "")
            })
        }
    }
}
