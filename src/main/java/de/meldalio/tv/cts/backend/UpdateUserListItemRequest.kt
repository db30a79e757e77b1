/*
 * Builds and sends the POST that updates a user list item at the UserListItem path under the user
 * profile base URL, with token authorization headers, monitor meta-info and schema and form query
 * values. Items without an id are rejected before anything is sent.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.request.body.JsonContent
import app.userdata.SystemMonitorRequest
import cts.model.UpdateUserListItemParams
import cts.model.UserToken
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.cts.common.ServiceSchema
import dnscache.RestResponse
import kotlinx.serialization.json.Json
import meta.info.cache.ServiceResult
import java.net.URI

class UpdateUserListItemRequest(
    private val configuration: CtsConfiguration, private val serviceResult: ServiceResult<UserToken>,
    private val systemMonitor: SystemMonitorRequest, private val params: UpdateUserListItemParams
) : suspend () -> RestResponse {

    @Throws(Exception::class)
    override suspend operator fun invoke(): RestResponse {
        val uri = URI("${configuration.baseUrls.userProfileBaseUrl}/data/UserListItem")
        val headers =
            serviceResult.data.authorizationHeadersFromConfig(configuration) + with(ServiceClientCTS) { systemMonitor.metaInfo() }
        val params =
            listOf(
                "schema" to ServiceSchema.UserProfileService.schema,
                "form" to "cjson",
            )

        // An id is required; the check runs after the URI, headers and query values are built but
        // before any network call.
        if (this.params.id != null) {
            val request = json.encodeToString(
                UpdateUserListItemParams.serializer(),
                this.params.copy(
                    userListId = null,
                    owner = serviceResult.data.buildUrlFromConfig(configuration)
                )
            )
            return with(systemMonitor) { RestClient.postEx(
                uri,
                headers,
                params,
                JsonContent(request)
            ) }
        } else {
            // The message includes the full parameter object for diagnosis.
            throw IllegalArgumentException(
                "UserList Items can only be update with " +
                    "Id - ${this.params}"
            )
        }
    }

    private val json: Json = ServiceClientCTS.json
}
