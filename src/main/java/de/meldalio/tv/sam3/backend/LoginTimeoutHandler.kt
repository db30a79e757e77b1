/*
 * Retry policy for the full login stream; each error and its timer are passed unchanged to
 * ServiceClientCacheSam.handleLoginError through one shared instance.
 */
package de.meldalio.tv.sam3.backend

import io.reactivex.rxjava3.core.Observable

internal class LoginTimeoutHandler private constructor() : (Throwable, Observable<Long>) -> Observable<Long> {
    override fun invoke(ex: Throwable, timer: Observable<Long>): Observable<Long> {
        return ServiceClientCacheSam.handleLoginError(ex, timer)
    }

    companion object {
        val instance = LoginTimeoutHandler()
    }
}
