package rxutil

import app.rx.extensions.logErrors
import io.reactivex.rxjava3.core.Observable

/** An error of the chain is replaced by what [fallback] gives. */
fun <T : Any> Observable<T>.fallbackOnError(fallback: () -> Observable<T>): Observable<T> =
    onErrorResumeNext { fallback() }

/** [fallbackOnError] under the name the VOD suppliers call it by. */
fun <T : Any> Observable<T>.withFallback(fallback: () -> Observable<T>): Observable<T> = fallbackOnError(fallback)

/** An error of the chain is logged and ends it quietly. */
fun <T : Any> Observable<T>.withErrorHandling(tag: String = "rxutil"): Observable<T> =
    logErrors(tag).onErrorComplete()
