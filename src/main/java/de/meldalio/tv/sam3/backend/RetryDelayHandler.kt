/*
 * Passes an error and its retry timer straight to ServiceClientCacheSam.delayRetry, as a function
 * value.
 */
package de.meldalio.tv.sam3.backend

import io.reactivex.rxjava3.core.Observable

internal object RetryDelayHandler : (Throwable, Observable<Long>) -> Observable<Long> {

    override fun invoke(ex: Throwable, timer: Observable<Long>): Observable<Long> = ServiceClientCacheSam.delayRetry(ex, timer)
}
