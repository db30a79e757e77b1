package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import cts.model.UserToken
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.client.RestClient
import meta.info.cache.ServiceResult
import recording.GuidWrapper
import java.net.URI

/**
 * Deletes the recording of one listing: DELETE `{pvrUrl}/delete-recording-for-listing/{guid}`.
 * As with scheduling, only 202 Accepted counts as success and 409 is a conflict.
 */
internal class DeleteRecordingScope(
    private val serviceResult: ServiceResult<UserToken>,
    private val configuration: CtsConfiguration,
    private val params: GuidWrapper,
) : ServiceClientCTS.Scope<Unit>() {
    override suspend fun work(request: SystemMonitorRequest): ServiceResult<Unit> =
        ServiceClientCTS.withMetaInfo(version = serviceResult.serviceData.version) {
            val response = withServerError {
                val headers = listOf(HttpHeaders.Accept.value to "application/json; v=2; charset=utf-8") +
                        serviceResult.data.authorizationHeadersFromConfig(configuration) +
                        with(ServiceClientCTS) { request.metaInfo() }
                val uri = URI(configuration.baseUrls.buildPvrUrl(serviceResult.data) + "/delete-recording-for-listing/" + params.guid)
                with(request) { RestClient.deleteEx(uri, headers) }
            }
            MetaInfoSourceData(response, { DeleteSeriesRecordingStatusCheck(response)() })
        }
}
