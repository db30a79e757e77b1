package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.UserToken
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.cts.common.ServiceSchema
import dnscache.RestResponse
import meta.info.cache.ServiceResult
import java.net.URI

/** Authenticated request to `{baseUrl}/data/UserProfile?schema=…&form=cjson&range=1-10`. */
internal fun settingsFetch(
    config: CtsConfiguration,
    userToken: ServiceResult<UserToken>,
    monitor: SystemMonitorRequest,
): suspend () -> RestResponse = {
    val url = URI("${config.baseUrls.userProfileBaseUrl}/data/UserProfile")
    val headers = userToken.data.authorizationHeadersFromConfig(config) + with(ServiceClientCTS) { monitor.metaInfo() }
    val query = listOf(
        "schema" to ServiceSchema.UserProfileService.schema,
        "form" to "cjson",
        "range" to "1-10",
    )
    with(monitor) { RestClient.getEx(url, requestHeaders = headers, requestParams = query) }
}
