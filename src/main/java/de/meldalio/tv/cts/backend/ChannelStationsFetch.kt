/*
 * Performs only the HTTP GET for a channel-station feed and returns the raw RestResponse, leaving
 * decoding to ChannelStationsParser. Parameters and the monitoring request are bound at
 * construction, so every invocation sends the same request.
 */
package de.meldalio.tv.cts.backend

import app.userdata.SystemMonitorRequest
import de.meldalio.net.http.client.RestClient
import dnscache.RestResponse
import feeds.ChannelStationParams
import java.net.URI

class ChannelStationsFetch(private val params: ChannelStationParams, private val request: SystemMonitorRequest) {
    suspend operator fun invoke(): RestResponse {
        val uri = URI(params.feedUrl)
        // Adds a lang value of short-de after the range and before the feed's own query pairs.
        val queryParams = listOf("form" to "cjson",
                                 "range" to "${params.rangeStart}-${params.rangeEnd ?: ""}",
                                 "lang" to "short-de") + params.queryPairs
        val headers = with(ServiceClientCTS) { request.metaInfo() }
        return with(request) { RestClient.getEx(uri, requestHeaders = headers, requestParams = queryParams) }
    }
}
