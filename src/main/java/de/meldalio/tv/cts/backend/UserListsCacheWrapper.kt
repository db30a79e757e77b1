package de.meldalio.tv.cts.backend

import Gc.g_2
import de.meldalio.caching.MetaInfoUserState
import extensions.startWithTimeout
import cts.model.UserListResponse
import meta.info.cache.CachedServiceResult

object UserListsCacheWrapper : (g_2<CachedServiceResult<UserListResponse>>) -> g_2<CachedServiceResult<UserListResponse>> {
    override fun invoke(cachedCallWithAuthentication: g_2<CachedServiceResult<UserListResponse>>): g_2<CachedServiceResult<UserListResponse>> {
        // The default is an empty list with Unknown user state, not Offline; the tag adds
        // "#getUserLists" to the cache's tag.
        return cachedCallWithAuthentication.startWithTimeout(getTag(ServiceClientCacheCTS) + "#getUserLists", CachedServiceResult(UserListResponse(), userState = MetaInfoUserState.Unknown))
    }
}
