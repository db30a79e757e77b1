/*
 * Removes the bookmark carried by a bookmark update through the session's service client, passing
 * the configuration, user token result and monitoring along.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult
import cts.model.BookmarkUpdate
import cts.model.SetBookmarkParams
import cts.model.UserToken

/**
 * The result is whatever removeBookmark returns, and the bookmark is turned into request
 * parameters by SetBookmarkParams.fromBookmark.
 */
suspend fun bookmarkCoroutine(session: SyncSession, configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, it: BookmarkUpdate, monitor : SystemMonitoringParameter) =
        session.serviceClient.removeBookmark(
                configuration,
                infrastructure,
                SetBookmarkParams.fromBookmark(it.data.bookmark), monitor)
