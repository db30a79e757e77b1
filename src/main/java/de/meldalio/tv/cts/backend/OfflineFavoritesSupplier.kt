/*
 * Emits one cached result holding an empty favorites list with the Offline user state, then
 * completes.
 */
package de.meldalio.tv.cts.backend

import app.user.FavoriteListData
import de.meldalio.caching.MetaInfoUserState
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.CachedServiceResult

private val OfflineFavoritesSupplier: () -> Observable<CachedServiceResult<List<FavoriteListData>>> = {
    Observable.just(
            CachedServiceResult(
                    data = listOf(),
                    userState = MetaInfoUserState.Offline
            ))
}
