/*
 * Each change of the flag to true subscribes a fresh alternateData(), and each change to false
 * resubscribes this source.
 */
package app.rx.extensions

import io.reactivex.rxjava3.core.Observable

fun <T : Any> Observable<T>.switchOnSuspend(subjectToSuspend: Observable<Boolean>, alternateData: () -> Observable<T> = { Observable.never() }): Observable<T> =
    subjectToSuspend.distinctUntilChanged()
        .switchMap {
            if (it) alternateData()
            else this
        }
