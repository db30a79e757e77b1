/*
 * Supplies a one-item stream holding an empty UserChannelData cached result marked Offline.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import app.user.UserChannelData
import de.meldalio.caching.MetaInfoUserState
import meta.info.cache.CachedServiceResult

object OfflineUserStateSupplier : () -> Observable<CachedServiceResult<UserChannelData>> {
    override fun invoke(): Observable<CachedServiceResult<UserChannelData>> {
        // A new result object is built on each call.
        return Observable.just(CachedServiceResult(UserChannelData(), userState = MetaInfoUserState.Offline))
    }
}
