package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cache.MetaInfoSourceData
import cts.model.BookmarkData
import cts.model.GetBookmarksParams
import cts.model.UserToken
import de.meldalio.net.http.client.RestClient
import kotlinx.serialization.decodeFromString
import meta.info.cache.ServiceResult
import java.net.URI

/**
 * The user's bookmarks of [params] from the bookmark service (GET `bookmarks`): the answer is a
 * JSON list, so [BookmarksRequest] reads it without the generic error-body check.
 */
internal suspend fun ServiceClientCTS.MetaInfoScope.BookmarksResult(
    config: CtsConfiguration,
    params: GetBookmarksParams,
    userToken: ServiceResult<UserToken>,
    client: SystemMonitorRequest,
): MetaInfoSourceData<List<BookmarkData>> {
    val response = withServerError {
        val uri = URI("${config.baseUrls.bookmarkBaseUrl}/bookmarks")
        // Query parameters come entirely from params; nothing is added here.
        val parameters = params.toPairs()
        val headers = userToken.data.authorizationHeadersFromConfig(config) + with(ServiceClientCTS) { client.metaInfo() }
        with(client) { RestClient.getEx(uri, headers, parameters) }
    }
    return MetaInfoSourceData(response, {
        // a blank or unparsable body yields an empty list
        val bookmarks = response.responseText
            ?.takeUnless { it.isBlank() }
            ?.let { body ->
                runCatching { ServiceClientCTS.json.decodeFromString<List<BookmarkData>>(body) }.getOrNull()
            }
        // entries without an id are dropped
        (bookmarks ?: emptyList()).filter { it.subjectId.isNotBlank() }
    })
}
