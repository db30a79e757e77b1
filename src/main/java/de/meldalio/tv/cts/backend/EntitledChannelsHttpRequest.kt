/*
 * Builds and sends the HTTP GET for the entitled channels feed. The request uses the feed URL, a
 * query of form=cjson and the range followed by the params' own query pairs, and headers taken
 * from the monitoring request's meta info.
 */
package de.meldalio.tv.cts.backend

import dnscache.RestResponse
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import feeds.EntitledChannelsParams
import java.net.URI
import app.userdata.SystemMonitorRequest

internal class EntitledChannelsHttpRequest(
    private val params: EntitledChannelsParams, private val system: SystemMonitorRequest,
) : suspend () -> RestResponse {

    override suspend operator fun invoke(): RestResponse {
        // The URI is parsed before the empty check, so a malformed feedUrl throws even when no
        // request is sent.
        val uri = URI(params.feedUrl)
        // With no rights, a bare OK status is returned and no request is made.
        if (params.distributionRights.isEmpty()) {
            return RestResponse(statusCode = HttpStatusCodes.OK)
        }
        val query = listOf(
            "form" to "cjson",
            "range" to "${params.rangeStart}-${params.rangeEnd ?: ""}",
        ) + params.queryPairs
        val headers = with(ServiceClientCTS) { system.metaInfo() }
        return with(system) { RestClient.getEx(uri, headers, query) }
    }

}
