package de.meldalio.tv.cts.backend

import app.request.body.JsonContent
import app.config3.CtsConfiguration
import de.meldalio.net.http.client.RestClient
import cache.MetaInfoSourceData
import cts.model.ConsumerAccountSettings
import cts.model.DeleteUserListItemParams
import cts.model.DeleteUserListParams
import cts.model.UserListResponse
import cts.model.UserToken
import app.userdata.SystemMonitorRequest
import recording.SeriesItemCount
import dnscache.RestResponse
import meta.info.cache.ServiceResult
import java.net.URI

/**
 * Client for deletion calls to the CTS backend. Every call runs inside withMetaInfo with the
 * token's system monitor, and wraps the HTTP step in withServerError.
 */
class ServiceClientCTS {

    suspend fun SystemMonitorRequest.deleteUserList(
        serviceResult: ServiceResult<UserToken>,
        config: CtsConfiguration,
        params: DeleteUserListParams
    ): ServiceResult<UserListResponse> =
        withMetaInfo(monitor = serviceResult.serviceData.systemMonitor) {
            withServerError {
                // Authorization headers from the config are merged with meta info taken from the
                // receiving request. The cjson form parameter and an empty JSON body are sent on
                // every delete.
                deleteEx(
                    restClient = RestClient,
                    uri = URI("${config.baseUrls.cts}/data/UserList/${params.id}"),
                    headers = serviceResult.value
                        .authorizationHeadersFromConfig(config) + metaInfo(
                        this@deleteUserList
                    ),
                    queryParams = listOf("form" to "cjson"),
                    body = JsonContent(data = "")
                )
            }.let { r ->
                MetaInfoSourceData(
                    response = r,
                    responseJson = { json.decodeFromString<UserListResponse>(r.responseText ?: "") }
                )
            }
        }

    suspend fun SystemMonitorRequest.deleteUserListItem(
        serviceResult: ServiceResult<UserToken>,
        config: CtsConfiguration,
        params: DeleteUserListItemParams,
    ): ServiceResult<Unit> =
        withMetaInfo(monitor = serviceResult.serviceData.systemMonitor) {
            withServerError {
                deleteEx(
                    restClient = RestClient,
                    uri = URI("${config.baseUrls.cts}/data/UserListItem/${params.id}"),
                    headers = serviceResult.value
                        .authorizationHeadersFromConfig(config) + metaInfo(
                        this@deleteUserListItem
                    ),
                    queryParams = listOf("form" to "cjson"),
                    body = JsonContent(data = "")
                )
            }.let { r ->
                // The delete response carries no body to parse.
                MetaInfoSourceData(response = r, responseJson = {})
            }
        }

    suspend fun SystemMonitorRequest.deleteSeriesRecording(
        serviceResult: ServiceResult<UserToken>,
        config: CtsConfiguration,
        seriesSourceId: SeriesItemCount,
    ): ServiceResult<Unit> =
        withMetaInfo(monitor = serviceResult.serviceData.systemMonitor) {
            withServerError {
                // The request object is built and then invoked at once.
                DeleteSeriesRecordingRequest(
                    config = config,
                    serviceSeriesSourceId = seriesSourceId,
                    serviceResult = serviceResult,
                    systemMonitorRequest = this@deleteSeriesRecording
                )()
            }.let { r ->
                MetaInfoSourceData(response = r, responseJson = { DeleteSeriesRecordingStatusCheck(r)() })
            }
        }

    // Decodes the consumer account settings from a response body.
    internal class ResponseBodyParser(private val response: RestResponse) {
        /**
         * A null response text is decoded as an empty string.
         */
        operator fun invoke(): ConsumerAccountSettings =
            json.decodeFromString<ConsumerAccountSettings>(response.responseText ?: "")
    }
}
