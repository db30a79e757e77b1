package de.meldalio.tv.cts.backend

import Gc.g_2
import de.meldalio.caching.MetaInfoUserState
import feeds.EntitledChannelsResponse
import meta.info.cache.CachedServiceResult

/**
 * Supplies an offline cached result holding a default channels response.
 */
object EmptyRecordingListSupplier : () -> g_2<CachedServiceResult<EntitledChannelsResponse>> {
    /**
     * Each call builds a fresh result with all three response counts at zero and the user state
     * set to Offline.
     */
    override fun invoke(): g_2<CachedServiceResult<EntitledChannelsResponse>> =
        g_2.m0(
            CachedServiceResult(
                EntitledChannelsResponse(0, 0, 0),
                userState = MetaInfoUserState.Offline
            )
        )
}
