/*
 * Provides, as a no-argument function, an Observable that emits one cached result wrapping an
 * EntitledChannelsResponse built from three zeros and marked with the Offline user state.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import de.meldalio.caching.MetaInfoUserState
import feeds.EntitledChannelsResponse
import meta.info.cache.CachedServiceResult

/**
 * Supplies an offline cached result holding a default channels response.
 */
object EmptyRecordingListSupplier : () -> Observable<CachedServiceResult<EntitledChannelsResponse>> {
    /**
     * Each call builds a new result, which Observable.just emits once per subscriber before
     * completing.
     */
    override fun invoke(): Observable<CachedServiceResult<EntitledChannelsResponse>> =
        Observable.just(
            CachedServiceResult(
                EntitledChannelsResponse(0, 0, 0),
                userState = MetaInfoUserState.Offline
            )
        )
}
