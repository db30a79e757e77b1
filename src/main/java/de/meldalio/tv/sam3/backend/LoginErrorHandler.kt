/*
 * Decides retries for the inner login: the timer is returned for invalid client credentials, and
 * every other throwable becomes Observable.error, so it is not retried at this level.
 */
package de.meldalio.tv.sam3.backend

import de.meldalio.tv.sam3.common.Sam3InvalidClientCredentialsError
import io.reactivex.rxjava3.core.Observable

internal class LoginErrorHandler private constructor() : (Throwable, Observable<Long>) -> Observable<Long> {
    override fun invoke(ex: Throwable, timer: Observable<Long>): Observable<Long> {
        return if (ex is Sam3InvalidClientCredentialsError) { // retry just for client credentials
            timer
        } else {
            Observable.error(ex)
        }
    }

    companion object {
        val instance = LoginErrorHandler()
    }
}
