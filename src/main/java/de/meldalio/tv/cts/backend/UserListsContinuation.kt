/*
 * Fetches a user's lists with a GET to the user-profile base URL's data/UserList path, running
 * inside the meta-info scope tied to the version of the token result passed in. Headers are built
 * from the token data and config, plus the meta-info headers. The raw response is wrapped together
 * with configDecoder for decoding.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import cts.model.GetUserListParams
import cts.model.UserListResponse
import cts.model.UserToken
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.cts.common.ServiceSchema
import meta.info.cache.ServiceResult
import java.net.URI

internal suspend fun SystemMonitorRequest.UserListsContinuation(
    serviceResult: ServiceResult<UserToken>,
    config: CtsConfiguration,
    params: GetUserListParams
    ): ServiceResult<UserListResponse> {

    return ServiceClientCTS.withMetaInfo(version = serviceResult.serviceData.version) {
        val response = withServerError {
            val uri = URI("${config.baseUrls.userProfileBaseUrl}/data/UserList")

            val headers = serviceResult.data.authorizationHeadersFromConfig(config) + with(ServiceClientCTS) { metaInfo() }

            // listOfNotNull drops a filter whose value is null, so only the filters that are given
            // are sent; for example, with only context set, byContext is added and byTitle is not.
            val queryParams = listOfNotNull("schema" to ServiceSchema.UserProfileService.schema,
                "form" to "cjson",
                "fields" to "id,context,title,updated,items.title,items.aboutId,items.index,items.description,items.id,items.updated",
                params.context?.let { "byContext" to it },
                params.title?.let { "byTitle" to it })

            RestClient.getEx(uri, headers, queryParams)
        }
        MetaInfoSourceData(response,
            response = configDecoder(response))
    }
}
