package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.UserToken
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.client.RestClient
import dnscache.RestResponse
import meta.info.cache.ServiceResult
import recording.GetSeriesRecordingsParams
import java.net.URI

/**
 * Requests `{serviceUrl}/get-scheduled-series-list` with optional `limit` / `offset` query
 * parameters and `Accept: application/json; v=2; charset=utf-8`.
 */
internal fun seriesRecordingsFetch(
    config: CtsConfiguration,
    userToken: ServiceResult<UserToken>,
    monitor: SystemMonitorRequest,
    params: GetSeriesRecordingsParams,
): suspend () -> RestResponse = {
    val url = URI(config.baseUrls.buildPvrUrl(userToken.data) + "/get-scheduled-series-list")
    val headers = listOf(HttpHeaders.Accept.value to "application/json; v=2; charset=utf-8") +
        userToken.data.authorizationHeadersFromConfig(config) +
        with(ServiceClientCTS) { monitor.metaInfo() }
    val query = listOfNotNull(
        params.limit?.let { "limit" to it.toString() },
        params.offset?.let { "offset" to it.toString() },
    )
    with(monitor) { RestClient.getEx(url, requestHeaders = headers, requestParams = query) }
}
