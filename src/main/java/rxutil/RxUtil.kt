package rxutil

import app.rx.extensions.logErrors
import io.reactivex.rxjava3.core.Observable

/** An error of the chain is replaced by what [fallback] gives. */
fun <T : Any> Observable<T>.fallbackOnError(fallback: () -> Observable<T>): Observable<T> =
    onErrorResumeNext { fallback() }

/** An error of the chain is logged and ends it quietly. */
fun <T : Any> Observable<T>.withErrorHandling(tag: String = "rxutil"): Observable<T> =
    logErrors(tag).onErrorComplete()
