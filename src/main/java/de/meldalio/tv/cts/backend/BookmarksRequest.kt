/*
 * Wraps a bookmark lookup as a callable object. The token, configuration and parameters are fixed
 * at construction. Each invocation with a monitoring request builds a BookmarksResult inside
 * ServiceClientCTS.withMetaInfo and passes it the version from the token's service data.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.BookmarkData
import cts.model.GetBookmarksParams
import cts.model.UserToken
import meta.info.cache.ServiceResult

class BookmarksRequest(private val token: ServiceResult<UserToken>,
                       private val configuration: CtsConfiguration,
                       private val params: GetBookmarksParams) {

    suspend operator fun invoke(request: SystemMonitorRequest): ServiceResult<List<BookmarkData>> {
        return ServiceClientCTS.withMetaInfo(false, version = token.serviceData.version) {
            BookmarksResult(configuration, params, token, request)
        }
    }
}
