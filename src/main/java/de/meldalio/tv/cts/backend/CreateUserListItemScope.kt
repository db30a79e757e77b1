package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.request.body.JsonContent
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import cts.model.UpdateUserListItemParams
import cts.model.UserListItem
import cts.model.UserToken
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.cts.common.ServiceSchema
import meta.info.cache.ServiceResult
import java.net.URI

/**
 * Creates a user list item: PUT `{userProfileBaseUrl}/data/UserListItem` (schema, cjson) with the
 * item and its owner built from the token, as list creation does; answers the created item.
 */
internal class CreateUserListItemScope(
    private val serviceResult: ServiceResult<UserToken>,
    private val configuration: CtsConfiguration,
    private val params: UpdateUserListItemParams,
) : ServiceClientCTS.Scope<UserListItem>() {
    override suspend fun work(request: SystemMonitorRequest): ServiceResult<UserListItem> =
        ServiceClientCTS.withMetaInfo(version = serviceResult.serviceData.version) {
            val response = withServerError {
                val uri = URI("${configuration.baseUrls.userProfileBaseUrl}/data/UserListItem")
                val headers = serviceResult.data.authorizationHeadersFromConfig(configuration) +
                        with(ServiceClientCTS) { request.metaInfo() }
                val query = listOf("schema" to ServiceSchema.UserProfileService.schema, "form" to "cjson")
                val body = ServiceClientCTS.json.encodeToString(
                    UpdateUserListItemParams.serializer(),
                    params.copy(owner = serviceResult.data.buildUrlFromConfig(configuration))
                )
                with(request) { RestClient.putEx(uri, headers, query, JsonContent(body)) }
            }
            MetaInfoSourceData(response, ResponseParser(response))
        }
}
