package app.rx

import io.reactivex.rxjava3.core.Observable

/**
 * Builds the chain anew for each subscriber, so the state that [block] creates (subjects,
 * counters, last items) belongs to one subscription.
 */
fun <T : Any, R : Any> Observable<T>.withSubscribe(block: Observable<T>.() -> Observable<R>): Observable<R> =
    Observable.defer { block() }
