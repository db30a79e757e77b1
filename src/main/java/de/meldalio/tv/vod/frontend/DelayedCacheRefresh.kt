/*
 * Emits a single Unit after a wait that depends on whether the infrastructure result reports the
 * given MyMovie id as available, then runs MyMovieIdsUpdater with that flag and result.
 */
package de.meldalio.tv.vod.frontend

import app.lanes.VoDInfrastructure
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import java.util.concurrent.TimeUnit

/**
 * Delays the MyMovie IDs refresh by fifteen seconds when MyMovie is available.
 */
internal class DelayedCacheRefresh(private val myMovieId: String) :
    Function<ServiceResult<VoDInfrastructure>, ObservableSource<out Unit>> {
    override fun apply(t: ServiceResult<VoDInfrastructure>): ObservableSource<out Unit> {
        val myMovieAvailable = t.data.isMyMovieAvailable(myMovieId)
        // The wait is 15 seconds when available and zero otherwise; delay runs on RxJava's
        // computation scheduler by default, so even the zero case emits asynchronously, and the
        // updater runs only after the wait.
        return Observable.just(Unit)
            .delay(if (myMovieAvailable) 15 else 0, TimeUnit.SECONDS)
            .doOnNext(MyMovieIdsUpdater(myMovieAvailable, t))
    }
}
