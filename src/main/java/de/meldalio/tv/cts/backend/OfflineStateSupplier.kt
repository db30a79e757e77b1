package de.meldalio.tv.cts.backend

import Gc.g_2
import de.meldalio.caching.MetaInfoUserState
import feeds.ChannelStationsFeedResponse
import meta.info.cache.CachedServiceResult

/**
 * Yields an empty station feed with count zero, marked with Offline state.
 */
object OfflineStateSupplier : () -> g_2<CachedServiceResult<ChannelStationsFeedResponse>> {
    override fun invoke() = g_2.m0(CachedServiceResult(ChannelStationsFeedResponse(0, count = 0), state = MetaInfoUserState.Offline))
}
