/*
 * Builds and sends the PUT that creates a user list: it targets the UserList path under the user
 * profile base URL, adds token authorization headers and monitor meta-info, and sends the
 * parameters as JSON with schema and form query values.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.request.body.JsonContent
import app.userdata.SystemMonitorRequest
import cts.model.CreateUserListParams
import cts.model.UserToken
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.cts.common.ServiceSchema
import dnscache.RestResponse
import kotlinx.serialization.json.Json
import meta.info.cache.ServiceResult
import java.net.URI

internal class CreateUserListRequest(
    private val configuration: CtsConfiguration, private val serviceResult: ServiceResult<UserToken>,
    private val systemMonitor: SystemMonitorRequest, private val params: CreateUserListParams
) : suspend () -> RestResponse {

    @Throws(Exception::class)
    override suspend operator fun invoke(): RestResponse {
        val uri = URI("${configuration.baseUrls.userProfileBaseUrl}/data/UserList")
        val headers =
            serviceResult.data.authorizationHeadersFromConfig(configuration) + with(ServiceClientCTS) { systemMonitor.metaInfo() }
        // This local shadows the constructor field, so the body below reads the parameters through
        // this.params.
        val params =
            listOf(
                "schema" to ServiceSchema.UserProfileService.schema,
                "form" to "cjson",
            )
        val requestData = json.encodeToString(
            CreateUserListParams.serializer(),
            this.params.copy(
                title = this.params.title ?: this.params.context,
                owner = serviceResult.data.buildUrlFromConfig(configuration)
            )
        )
        return with(systemMonitor) { RestClient.putEx(uri, headers, params, JsonContent(requestData)) }
    }

    private val json: Json = ServiceClientCTS.json
}
