/*
 * Supplies one result and completes, without any backend call: empty UserChannelData tagged with
 * the LoggedOut user state.
 */
package de.meldalio.tv.cts.backend

import app.user.UserChannelData
import de.meldalio.caching.MetaInfoUserState
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.CachedServiceResult

object LoggedOutStateSupplier : () -> Observable<CachedServiceResult<UserChannelData>> {

    override fun invoke(): Observable<CachedServiceResult<UserChannelData>> {
        return Observable.just(
            CachedServiceResult(UserChannelData(), userState = MetaInfoUserState.LoggedOut)
        )
    }
}
