package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import app.rx.extensions.startWithTimeout
import de.meldalio.caching.MetaInfoUserState
import meta.info.cache.CachedServiceResult
import cts.model.ApplicableDistributionRightsResponse

object DistributionRightsSupplier : (Observable<CachedServiceResult<ApplicableDistributionRightsResponse>>) -> Observable<CachedServiceResult<ApplicableDistributionRightsResponse>> {
    /**
     * The fallback is an empty response in Unknown state. DistributionRightsFunction always tags
     * its results LoggedIn, so callers can tell the two apart.
     * It is made when the timeout passes, so a cache invalidation after the entry was made does not filter it out.
     */
    override fun invoke(cachedCallWithAuthentication: Observable<CachedServiceResult<ApplicableDistributionRightsResponse>>)  =
    cachedCallWithAuthentication.startWithTimeout("${ServiceClientCacheCTS.tag}#distributionRights", { CachedServiceResult(ApplicableDistributionRightsResponse(), userState = MetaInfoUserState.Unknown) }, ServiceClientCacheCTS.intervalSeconds, ServiceClientCacheCTS.cacheManager.versionRaises(ServiceClientCacheCTS.UpdateReason.DistributionRights))
}
