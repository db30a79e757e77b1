package rxinterop

import io.reactivex.rxjava3.core.Observable

/** The service's answer as an Observable (the settings pages' services answer Observables already). */
fun <T : Any> Observable<T>.asObservable(): Observable<T> = this

/** The service's answer, or [fallback]'s when the service fails. */
fun <T : Any> Observable<T>.asObservableOrElse(fallback: () -> Observable<T>): Observable<T> =
    onErrorResumeNext { fallback() }
