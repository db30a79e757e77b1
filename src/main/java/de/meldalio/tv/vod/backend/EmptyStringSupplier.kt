/*
 * Supplies a one-item stream of a single empty string, used as the base URL fallback.
 */
package de.meldalio.tv.vod.backend

import io.reactivex.rxjava3.core.Observable

internal object EmptyStringSupplier : () -> Observable<String> {
    override fun invoke() =
        Observable.just("")
}
