/*
 * Supplies a fixed placeholder for the channel stations feed when the user is offline.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import de.meldalio.caching.MetaInfoUserState
import feeds.ChannelStationsFeedResponse
import meta.info.cache.CachedServiceResult

object OfflineStateSupplier : () -> Observable<CachedServiceResult<ChannelStationsFeedResponse>> {
    /**
     * Emits one empty response with count zero in the Offline user state, then completes.
     */
    override fun invoke() = Observable.just(CachedServiceResult(ChannelStationsFeedResponse(0, count = 0), userState = MetaInfoUserState.Offline))
}
