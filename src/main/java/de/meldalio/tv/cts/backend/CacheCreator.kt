package de.meldalio.tv.cts.backend

import app.rx.extensions.startWithTimeout
import cts.model.UserTokenResponse
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/**
 * Passes an empty UserTokenResponse as the startWithTimeout value, under the cache's log tag.
 * It is made when the timeout passes, so a cache invalidation after the entry was made does not filter it out.
 */
internal class CacheCreator(
) : (Observable<ServiceResult<UserTokenResponse>>) -> Observable<ServiceResult<UserTokenResponse>> by { cache ->
    cache.startWithTimeout(ServiceClientCacheCTS.tag, { ServiceResult(UserTokenResponse.empty()) }, again = ServiceClientCacheCTS.cacheManager.versionRaises(ServiceClientCacheCTS.UpdateReason.Infrastructure))
}
