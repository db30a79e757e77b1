package de.meldalio.tv.cts.backend

import Gc.g_2
import app.rx.extensions.startWithTimeout
import de.meldalio.caching.MetaInfoUserState
import meta.info.cache.CachedServiceResult
import cts.model.ApplicableDistributionRightsResponse

object DistributionRightsSupplier : (g_2<CachedServiceResult<ApplicableDistributionRightsResponse>>) -> g_2<CachedServiceResult<ApplicableDistributionRightsResponse>> {
    /**
     * The fallback is an empty response in Unknown state. DistributionRightsFunction always tags
     * its results LoggedIn, so callers can tell the two apart.
     */
    override fun invoke(cachedCallWithAuthentication: g_2<CachedServiceResult<ApplicableDistributionRightsResponse>>)  =
    cachedCallWithAuthentication.startWithTimeout("${ServiceClientCacheCTS.tag}#distributionRights", CachedServiceResult(ApplicableDistributionRightsResponse(), state = MetaInfoUserState.Unknown), ServiceClientCacheCTS.getIntervalSeconds())
}
