/*
 * Forwards each retry decision, the error and its timer, to ServiceClientCacheCTS.handleError.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable

internal object RetryErrorHandler : (Throwable, Observable<Long>) -> Observable<Long> {
    override fun invoke(ex: Throwable, timer: Observable<Long>) = ServiceClientCacheCTS.handleError(ex, timer)
}
