package de.meldalio.tv.cts.backend

import Gc.g_2
import Uc.b_2
import app.config3.CtsConfiguration
import de.meldalio.caching.MetaInfoUserState
import de.meldalio.rxjava.fromSuspend
import cts.model.GetUserListParams
import cts.model.UserListResponse
import cts.model.UserToken
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.CachedServiceResult
import meta.info.cache.ServiceResult

class UserListsFetcher(
        private val session: SyncSession,
        private val params: GetUserListParams,
        private val holder: SystemMonitoringParameter) : (CtsConfiguration, ServiceResult<UserToken>) -> g_2<CachedServiceResult<UserListResponse>> {
    override fun invoke(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>): g_2<CachedServiceResult<UserListResponse>> {
        // An empty token skips loadCategory and yields an empty list with Unknown state rather
        // than an error.
        return if (!infrastructure.data.isEmptyResponse()) {
            b_2.fromSuspend {
                val loadCategory = session.serviceClient.loadCategory(configuration, infrastructure, params, holder)
                // LoggedIn is set only after loadCategory returns; if it throws, this result is
                // never built.
                CachedServiceResult(loadCategory, MetaInfoUserState.LoggedIn)
            }
        } else g_2.m0(CachedServiceResult(UserListResponse(), userState = MetaInfoUserState.Unknown))
    }
}
