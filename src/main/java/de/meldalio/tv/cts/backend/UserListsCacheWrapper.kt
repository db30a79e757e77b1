package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import de.meldalio.caching.MetaInfoUserState
import app.rx.extensions.startWithTimeout
import cts.model.UserListResponse
import meta.info.cache.CachedServiceResult

object UserListsCacheWrapper : (Observable<CachedServiceResult<UserListResponse>>) -> Observable<CachedServiceResult<UserListResponse>> {
    override fun invoke(cachedCallWithAuthentication: Observable<CachedServiceResult<UserListResponse>>): Observable<CachedServiceResult<UserListResponse>> {
        // The default is an empty list with Unknown user state, not Offline; the tag adds
        // "#getUserLists" to the cache's tag.
        // It is made when the timeout passes, so a cache invalidation after the entry was made does not filter it out.
        return cachedCallWithAuthentication.startWithTimeout(ServiceClientCacheCTS.TAG + "#getUserLists", { CachedServiceResult(UserListResponse(), userState = MetaInfoUserState.Unknown) }, again = ServiceClientCacheCTS.cacheManager.versionRaises(ServiceClientCacheCTS.UpdateReason.UserLists))
    }
}
