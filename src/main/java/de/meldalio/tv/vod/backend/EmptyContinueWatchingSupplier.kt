/*
 * Supplies a one-item stream holding a default, empty continue-watching lane response, used as the
 * lane's fallback.
 */
package de.meldalio.tv.vod.backend

import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import tvhs.model.ContinueWatchingLaneResponse

internal object EmptyContinueWatchingSupplier :
    () -> Observable<ServiceResult<ContinueWatchingLaneResponse>> {
    override fun invoke() =
        Observable.just(ServiceResult(ContinueWatchingLaneResponse()))
}
