/*
 * Hands an error and timer observable to CacheLogger.handleError, together with the retry flag
 * that was fixed at construction.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable

internal class ErrorRetryPolicy(val retry: Boolean) : kotlin.Function2<Throwable, Observable<Long>, Observable<Long>> {


    override fun invoke(ex: Throwable, timer: Observable<Long>): Observable<Long> {
        return ServiceClientCacheCTS.CacheLogger.handleError(ex, timer, retry)
    }

}
