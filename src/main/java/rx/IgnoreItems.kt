package rx

import io.reactivex.rxjava3.core.Observable

/** The stream's completion and error only, typed as the stream it is merged into. */
fun <T : Any, R : Any> Observable<T>.ignoreItems(): Observable<R> = ignoreElements().toObservable()
