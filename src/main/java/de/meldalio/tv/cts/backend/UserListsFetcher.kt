/*
 * Loads user lists for one configuration and token. A non-empty token triggers a suspend service
 * call, which is exposed as an Observable. An empty token short-circuits to a placeholder result.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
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
        private val holder: SystemMonitoringParameter) : (CtsConfiguration, ServiceResult<UserToken>) -> Observable<CachedServiceResult<UserListResponse>> {
    override fun invoke(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>): Observable<CachedServiceResult<UserListResponse>> {
        return if (!infrastructure.data.isEmptyResponse) {
            Observables.fromSuspend {
                // The configuration, token result, list parameters and monitoring holder are all
                // passed through to the service call unchanged.
                val loadCategory = session.serviceClient.loadCategory(configuration, infrastructure, params, holder)
                // The loaded response is wrapped with LoggedIn state.
                CachedServiceResult(loadCategory, MetaInfoUserState.LoggedIn)
            }
        } else Observable.just(CachedServiceResult(UserListResponse(), userState = MetaInfoUserState.Unknown))
    }
}
