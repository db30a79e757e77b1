package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.UserToken
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.cts.common.CTSConflictError
import de.meldalio.tv.cts.common.CTSError
import dnscache.RestResponse
import meta.info.cache.ServiceResult
import recording.SeriesItemCount
import java.net.URI

/**
 * Deletes the recordings of a series: DELETE `{pvrUrl}/delete-recording-for-series/{seriesGuid}`
 * with the number of items to delete.
 */
internal class DeleteSeriesRecordingRequest(
    private val config: CtsConfiguration,
    private val serviceSeriesSourceId: SeriesItemCount,
    private val serviceResult: ServiceResult<UserToken>,
    private val systemMonitorRequest: SystemMonitorRequest,
) {
    suspend operator fun invoke(): RestResponse {
        val headers = listOf(HttpHeaders.Accept.value to "application/json; v=2; charset=utf-8") +
                serviceResult.data.authorizationHeadersFromConfig(config) +
                with(ServiceClientCTS) { systemMonitorRequest.metaInfo() }
        val uri = URI(config.baseUrls.buildPvrUrl(serviceResult.data) + "/delete-recording-for-series/" + serviceSeriesSourceId.seriesGuid)
        return with(systemMonitorRequest) {
            RestClient.deleteEx(uri, headers, listOf("numItems" to serviceSeriesSourceId.numItems.toString()))
        }
    }
}

/** Only 202 Accepted counts as success; 409 is a conflict, any other code an error. */
internal class DeleteSeriesRecordingStatusCheck(private val response: RestResponse) {
    operator fun invoke() {
        if (response.statusCode == HttpStatusCodes.Conflict) {
            throw CTSConflictError()
        }
        if (response.statusCode != HttpStatusCodes.Accepted) {
            throw CTSError("unexpected response code ${response.statusCode}")
        }
    }
}
